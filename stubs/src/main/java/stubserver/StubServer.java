package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replacement for the app's back ends, for runs and tests on this machine: one HTTP server on
 * 127.0.0.1, on the port its caller gives (0 = any free port). Each back end registers its routes
 * by the end of the request path (for example "contact/getUserDetail"), so the same server answers
 * whatever base path the app is configured with. State lives in memory.
 * Run on its own with: java stubserver.StubServer PORT
 */
public class StubServer {

	/** One answer computed from the request. */
	public interface Route {
		void handle(HttpExchange exchange, String body) throws IOException;
	}

	private final HttpServer server;
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
	}

	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer(port);
		stub.server.start();
		return stub;
	}

	public void route(String pathEnd, Route route) {
		routes.put(pathEnd, route);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL of this server, for example http://127.0.0.1:8123 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			for (Map.Entry<String, Route> entry : routes.entrySet()) {
				if (path.endsWith("/" + entry.getKey())) {
					entry.getValue().handle(exchange, body);
					return;
				}
			}
			send(exchange, 404, "text/plain", "no route for " + path);
		} finally {
			exchange.close();
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		send(exchange, status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		ContactRoutes.register(stub);
		EMMRoutes.register(stub);
		System.out.println("stub server on " + stub.getBaseUrl());
	}
}
