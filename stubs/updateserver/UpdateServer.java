/*
 * Stand-in for the app's update server (CheckUpdateInfoHelper's http://updates.example/android-battery/),
 * which cannot be had: a local HTTP server that answers each GET with the bytes of the file under its root
 * at the path asked (battery_latest_version.xml, battery_changelog_<code>_<lan>.xml), and 404 where there
 * is none. The app's fixed URL reaches it through the JVM's http.proxyHost/http.proxyPort set to 127.0.0.1
 * and this server's port.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class UpdateServer implements HttpHandler {
	private final File root;
	private final HttpServer server;

	/** Serves the files under root on 127.0.0.1:port (0 picks a free port). */
	public UpdateServer(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// Through a proxy the request names the whole URL; its path is the file asked for.
		File file = new File(root, exchange.getRequestURI().getPath());
		boolean found = file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** java updateserver.UpdateServer ROOT PORT: serves ROOT until stopped. */
	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " on 127.0.0.1:" + server.port());
	}
}
