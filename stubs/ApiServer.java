/*
 * Stand-in for the HTTP API under test (not part of the library): a small echo server on the JDK's
 * com.sun.net.httpserver, listening on 127.0.0.1. Every path answers 200 text/plain with the request
 * line, the request's Cookie and Content-Type values and the body as received, and sets the cookie
 * last=<last path segment>. Start it with: java stubs/ApiServer.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

public class ApiServer {
	public static HttpServer start(int port) throws IOException {
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path=exchange.getRequestURI().getPath();
			ByteArrayOutputStream echo=new ByteArrayOutputStream();
			echo.write((exchange.getRequestMethod()+" "+exchange.getRequestURI()+"\n"
					+"Cookie: "+exchange.getRequestHeaders().getFirst("Cookie")+"\n"
					+"Content-Type: "+exchange.getRequestHeaders().getFirst("Content-Type")+"\n\n").getBytes("UTF-8"));
			InputStream in=exchange.getRequestBody();
			byte[] buffer=new byte[8192];
			for(int n; (n=in.read(buffer)) > 0; ) {
				echo.write(buffer, 0, n);
			}
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
			exchange.getResponseHeaders().add("Set-Cookie", "last="+path.substring(path.lastIndexOf('/')+1)+"; Path=/");
			exchange.sendResponseHeaders(200, echo.size());
			exchange.getResponseBody().write(echo.toByteArray());
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("stand-in API listening on http://127.0.0.1:"+args[0]);
	}
}
