/*
 * Sends real requests to the stubs.ApiServer echo server and checks the echoed request line,
 * Cookie and Content-Type lines and body. The server is started once on a free port for the whole
 * class. The tests cover AbstractHttpApi subclasses run with shared HeaderCookePub state, the
 * fluent RequestCl builder, and RequestSender's direct calls. A final test starts a local HTTPS
 * server with a freshly generated key to show that an unknown certificate fails the handshake.
 */
package com.test.http;

import com.github.kevinsawicki.http.HttpRequest.HttpRequestException;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.test.http.ContentBody.HttpFile;
import com.test.http.ContentBody.HttpForm;
import com.test.http.ContentBody.HttpJson;
import com.test.http.ContentHeader.Cookie;
import com.test.http.ContentHeader.Header;
import com.test.http.Request.RequestCl;
import com.test.http.Request.RequestSender;
import com.test.http.Response.ContentResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.ApiServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

public class RequestTest {
	/**
	 * Shared by every test: started in start() before the first test and stopped after the last.
	 */
	static HttpServer server;
	static String domain;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the OS pick a free port, so domain is built from the bound address rather
		// than from the argument.
		server=ApiServer.start(0);
		domain="http://127.0.0.1:"+server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	static class Api extends AbstractHttpApi {
		/**
		 * Records hook calls in order, so a test can check that beforeRequest ran before the
		 * response existed and afterRequest ran after it.
		 */
		List<String> calls=new ArrayList<String>();

		Api(HeaderCookePub hc, String method, String url, AbstractHttpContent content) {
			super(hc);
			this.domain=RequestTest.domain;
			this.method=method;
			this.url=url;
			this.contentRequest=content;
		}
		public void beforeRequest() {
			// contentResponse is still null at this point, which the test sees as the text "before
			// null".
			calls.add("before "+contentResponse);
		}
		public void afterRequest() {
			calls.add("after "+contentResponse.getStatus());
		}
	}

	@Test
	public void apiRunSendsHeaderAndCookieBetweenHooks() throws Exception {
		// The lower-case "get" comes back as "GET" in the echoed request line, and the query
		// string stays on the url.
		Api api=new Api(new HeaderCookePub(), "get", "/users/7?x=1", null);
		api.header.put("Content-Type", "text/plain");
		api.cookie.put("lang", "en");
		ContentResponse response=api.run();
		assertEquals(Arrays.asList("before null", "after 200"), api.calls);
		assertEquals("OK", response.getReason());
		// The cookie and header set on api both reached the server. A GET sends no body, so
		// nothing follows the blank line.
		assertEquals("GET /users/7?x=1\nCookie: lang=en;\nContent-Type: text/plain\n\n", response.getContent());
	}

	@Test
	public void nextApiSendsCookieSetOnSharedContext() throws Exception {
		Api login=new Api(new HeaderCookePub(), "GET", "/login", null);
		login.run();
		// next shares login.hc, which holds the last=login cookie set by the first response.
		// next's own cookie is sent after it.
		Api next=new Api(login.hc, "GET", "/next", null);
		next.cookie.put("own", "1");
		assertTrue(next.run().getContent().contains("Cookie: last=login;own=1;\n"));
	}

	@Test
	public void apiPostsJson() throws Exception {
		HttpJson json=new HttpJson();
		json.put("name", "demo");
		json.put("n", 3);
		String echo=new Api(new HeaderCookePub(), "POST", "/json", json).run().getContent();
		// The integer 3 goes out as a JSON number, and the keys appear in the order they were put.
		assertTrue(echo.endsWith("Content-Type: application/json\n\n{\"name\":\"demo\",\"n\":3}"));
	}

	@Test
	public void requestClPostsForm() throws Exception {
		// setParamClass makes the body a form. Encoding turns the space in "x y" into '+', and the
		// sent Content-Type gains "; charset=UTF-8".
		RequestCl rcl=new RequestCl().setDomain(domain).setUrl("/form").setMethod("POST")
				.setParamClass(HttpForm.class).setParam("a", "1").setParam("b", "x y").send();
		assertTrue(rcl.getResponse().getContent().endsWith("Content-Type: application/x-www-form-urlencoded; charset=UTF-8\n\na=1&b=x+y"));
	}

	@Test
	public void setMethodRefusesUnknownMethod() {
		try {
			new RequestCl().setMethod("PATCH");
			fail();
		} catch (Exception e) {
			assertEquals("not allow method ->PATCH", e.getMessage());
		}
	}

	@Test
	public void uploadSendsFileAsMultipart() throws Exception {
		File file=File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file body".getBytes("UTF-8"));
		HttpForm form=new HttpForm();
		form.put("note", "hi");
		form.put("n", 3);
		// An HttpFile in the form makes it multipart, and the integer 3 goes out as the text part
		// "3".
		form.put("file", new HttpFile(file.getPath(), "hello.txt", "text/plain"));
		Cookie cookie=new Cookie();
		cookie.put("sid", "s1");

		assertMultipart(new Api(new HeaderCookePub(), "POST", "/upload", form).run().getContent());
		// The same form data goes through RequestSender.upload directly, with a null header and an
		// explicit cookie, and must give the same parts.
		String echo=new RequestSender().upload(domain, "/upload", null, cookie, form.Data()).getContent();
		assertMultipart(echo);
		assertTrue(echo.contains("Cookie: sid=s1;\n"));
	}

	private void assertMultipart(String echo) {
		assertTrue(echo.contains("Content-Type: multipart/form-data; boundary="));
		assertTrue(echo.contains("name=\"note\"\r\n\r\nhi\r\n"));
		assertTrue(echo.contains("name=\"n\"\r\n\r\n3\r\n"));
		assertTrue(echo.contains("name=\"file\"; filename=\"hello.txt\"\r\nContent-Type: text/plain\r\n\r\nfile body\r\n"));
	}

	@Test
	public void senderGets() {
		Cookie cookie=new Cookie();
		cookie.put("sid", "s1");
		ContentResponse response=new RequestSender().GET(domain, "/items", new Header(), cookie);
		assertEquals(200, response.getStatus());
		// An empty Header sends no Content-Type, so the echo server prints null for it.
		assertEquals("GET /items\nCookie: sid=s1;\nContent-Type: null\n\n", response.getContent());
	}

	@Test
	public void senderPostBodyFollowsContentType() {
		Header header=new Header();
		header.put("Content-Type", "application/x-www-form-urlencoded");
		HttpForm form=new HttpForm();
		form.put("a", "1");
		assertTrue(new RequestSender().POST(domain, "/form", header, null, form.Data()).getContent().endsWith("\n\na=1"));
		// With a null header, POST falls back to the form type with charset UTF-8.
		assertTrue(new RequestSender().POST(domain, "/form", null, null, form.Data()).getContent().endsWith("x-www-form-urlencoded; charset=UTF-8\n\na=1"));

		// save replaces the earlier Content-Type, so the string body is sent as JSON.
		header.save("Content-Type", "application/json");
		String echo=new RequestSender().POST(domain, "/json", header, null, "{\"a\":1}").getContent();
		assertTrue(echo.endsWith("Content-Type: application/json\n\n{\"a\":1}"));
	}

	@Test
	public void httpsRefusesUntrustedCertificate() throws Exception {
		File store=new File(Files.createTempDirectory("tls").toFile(), "server.p12");
		new ProcessBuilder(System.getProperty("java.home")+"/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "server",
				"-dname", "CN=127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit").start().waitFor();
		KeyStore keys=KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), "changeit".toCharArray());
		KeyManagerFactory factory=KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext tls=SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		HttpsServer https=HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
		https.start();
		String untrusted="https://127.0.0.1:"+https.getAddress().getPort();
		// Both RequestCl.send and RequestSender.GET must refuse the self-signed certificate, each
		// raising an HttpRequestException whose cause is the handshake failure.
		for (Callable<?> call : Arrays.<Callable<?>>asList(() -> new RequestCl().setDomain(untrusted).setMethod("GET").send(),
				() -> new RequestSender().GET(untrusted, "/", null, null))) {
			try {
				call.call();
				fail("an untrusted certificate was accepted");
			} catch (HttpRequestException e) {
				assertTrue(e.getCause() instanceof SSLHandshakeException);
			}
		}
		https.stop(0);
	}
}
