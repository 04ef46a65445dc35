package com.belvefen.updatesite;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's update site, which can't be had: a tiny HTTP server on 127.0.0.1 that
 * answers a GET for a path with the file of that relative path under its folder, and 404 when
 * there is none. The app reaches it as its HTTP proxy (the JVM's http.proxyHost/http.proxyPort),
 * so the request line carries the full URL; only the URL's path is used. For the app's URLs the
 * folder holds sites/default/files/Download/android/version.ini (the version name) and
 * sites/default/files/Download/android/CarMirror.apk.
 */
public final class UpdateSite {
	private UpdateSite() {
	}

	/** Serves folder on 127.0.0.1 at port (0 takes a free one); stop the server to end it. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				File file = new File(folder, path);
				boolean found = file.isFile()
						&& file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
				System.out.println("update site: " + exchange.getRequestMethod() + " " + path + (found ? " 200" : " 404"));
				if (found) {
					exchange.sendResponseHeaders(200, file.length());
					Files.copy(file.toPath(), exchange.getResponseBody());
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
