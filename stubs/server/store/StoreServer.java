package store;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the store's API server: keeps the last body POSTed or PUT to each path and answers a
 * GET of that path with it (404 when none). Run alone: java stubs/server/store/StoreServer.java 8080
 */
public class StoreServer {

	public final Map<String, String> bodies = new ConcurrentHashMap<>();
	public final int port;

	// starts the server on the port, or on a free one for 0
	public StoreServer(int port) {
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
		this.port = server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		boolean isGet = method.equals("GET");
		if (!isGet) {
			bodies.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		}
		int status = bodies.containsKey(path) ? 200 : 404;
		byte[] answer = isGet && status == 200 ? bodies.get(path).getBytes(StandardCharsets.UTF_8) : new byte[0];
		System.out.println("StoreServer: " + method + " " + path + " => " + status);
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	public static void main(String[] args) {
		System.out.println("StoreServer on port " + new StoreServer(Integer.parseInt(args[0])).port);
	}
}
