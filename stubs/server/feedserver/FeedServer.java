/*
 * Stand-in for the news site's feed server, which can't be reached here: a small HTTP server on
 * loopback that answers a GET with the file FOLDER/HOST/PATH of the request, and 404 otherwise.
 * proxyHere() points the JVM's http.proxyHost and http.proxyPort at it, so the app's own feed
 * addresses reach it unchanged.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedServer {

	private final HttpServer server;

	public FeedServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String host = uri.getHost() != null ? uri.getHost()
						: exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
				File file = new File(new File(folder, host), uri.getPath());
				if ("GET".equals(exchange.getRequestMethod()) && file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	/** Sends the JVM's plain http requests through this server */
	public void proxyHere() {
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
