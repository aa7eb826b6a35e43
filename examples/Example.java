// Drives the library against a running server, e.g. the stand-in: java stubs/ApiServer.java 8080
// java -cp "target/classes:target/dependency/*" examples/Example.java http://127.0.0.1:8080
import com.test.http.AbstractHttpApi;
import com.test.http.AbstractHttpContent;
import com.test.http.HeaderCookePub;
import com.test.http.ContentBody.HttpFile;
import com.test.http.ContentBody.HttpForm;
import com.test.http.ContentBody.HttpJson;

import java.io.File;
import java.nio.file.Files;

public class Example {
	static class Api extends AbstractHttpApi {
		Api(HeaderCookePub hc, String domain, String method, String url, AbstractHttpContent content) {
			super(hc);
			this.domain=domain;
			this.method=method;
			this.url=url;
			this.contentRequest=content;
		}
		public void beforeRequest() {
			System.out.println("==> "+method+" "+url);
		}
		public void afterRequest() {
			System.out.println(contentResponse.getStatus()+" "+contentResponse.getReason()+"\n"+contentResponse.getContent()+"\n");
		}
	}

	public static void main(String[] args) throws Exception {
		String domain=args[0];
		// a GET with a header and a cookie; the cookie it receives goes into login.hc
		Api login=new Api(new HeaderCookePub(), domain, "GET", "/login?user=demo", null);
		login.header.put("Content-Type", "text/plain");
		login.cookie.put("lang", "en");
		login.run();

		// a form POST that shares login.hc, so it sends the cookie from the first response
		HttpForm form=new HttpForm();
		form.put("name", "demo");
		new Api(login.hc, domain, "POST", "/profile", form).run();

		// an upload: a file in a form goes as multipart
		File file=File.createTempFile("example", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "hello".getBytes("UTF-8"));
		HttpForm upload=new HttpForm();
		upload.put("note", "a file");
		upload.put("file", new HttpFile(file.getPath(), "hello.txt", "text/plain"));
		new Api(login.hc, domain, "POST", "/upload", upload).run();

		// a JSON POST
		HttpJson json=new HttpJson();
		json.put("name", "demo");
		json.put("age", 3);
		new Api(login.hc, domain, "POST", "/users", json).run();
	}
}
