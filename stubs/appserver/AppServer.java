package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the game's app server that qihoo/Constant names (stubs/hosts points its host at
 * 127.0.0.1): get_token exchanges a 360 authorization code for a fresh access token, and
 * get_userinfo answers the id and name of the user that a token it issued belongs to. Started by
 * the start and the tests; `java -cp target/classes appserver.AppServer` runs it by itself.
 */
public class AppServer {

	public static final int PORT = 8103;

	private static HttpServer server;

	/** access token to user id */
	private static final Map<String, String> users = new ConcurrentHashMap<>();

	private static final AtomicLong lastUserId = new AtomicLong(100000);

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/qihooPay/tokeninfo/get_token/0/", exchange -> {
			String code = query(exchange).get("code");
			if (code == null || code.isEmpty()) {
				reply(exchange, 400, "{\"error\":\"no code\"}");
				return;
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			users.put(token, String.valueOf(lastUserId.incrementAndGet()));
			reply(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":3600}");
		});
		server.createContext("/qihooPay/userinfo/get_userinfo/0/", exchange -> {
			String id = users.get(query(exchange).getOrDefault("token", ""));
			if (id == null) {
				reply(exchange, 400, "{\"error\":\"unknown token\"}");
				return;
			}
			reply(exchange, 200, "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}");
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("app server on 127.0.0.1:" + PORT);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
