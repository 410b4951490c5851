// Stand-in for the SDK server (not available here): answers the SDK's API under /index.php/api/ on 127.0.0.1 by the contract's rules.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK server on a free local port: players by sid, real-name state, order checks, reports; records every call.
 */
public class SdkServer {
	private static final String BASE = "/index.php/api/";
	public final Set<String> games = Collections.synchronizedSet(new HashSet<String>());
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public volatile String authCheck = "1";
	/** Test hook: when set, the ad space map's answer as it stands. */
	public volatile String spacemap;
	private final Map<String, String> players = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private HttpServer server;

	public static SdkServer start(String... gameIds) {
		final SdkServer s = new SdkServer();
		s.games.addAll(Arrays.asList(gameIds));
		try {
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext(BASE, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath().substring(BASE.length());
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				s.calls.add(path + " " + body);
				String answer;
				try {
					answer = s.answer(path, new JSONObject(body.isEmpty() ? "{}" : body));
				} catch (Exception e) {
					answer = "{\"code\":1,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
				}
				byte[] out = answer.getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(String path, JSONObject req) throws Exception {
		if (path.equals("adv/spacemap")) {
			if (spacemap != null) return spacemap;
			return new JSONObject().put("appId", "1000001").put("ad_map", new JSONObject()
					.put("ad_space_default", "2000001").put("ad_space_welcome", "2000002").put("ad_space_1", "2000003")).toString();
		}
		if (!games.contains(req.optString("game_id"))) {
			return reply(455, "unknown game id", null);
		}
		String player = req.optString("player_id");
		switch (path) {
			case "user/login":
				JSONObject data = req.getJSONObject("data");
				String sid = data.optString("sid");
				if (sid.isEmpty()) {
					return reply(1, "empty sid", null);
				}
				boolean isNew = !players.containsKey(sid);
				if (isNew) {
					players.put(sid, String.valueOf(10001 + players.size()));
				}
				return reply(0, "ok", new JSONObject().put("player_id", players.get(sid)).put("is_reg", isNew ? "1" : "0")
						.put("token", UUID.randomUUID().toString()).put("is_auth_check", authCheck)
						.put("channel_pid", data.optString("channel_id")));
			case "pay/query":
				JSONObject order = req.getJSONObject("order");
				boolean paid = !order.optString("order_id").isEmpty() && order.optDouble("amount", 0) > 0;
				return paid ? reply(0, "ok", null) : reply(1, "order not paid", null);
			case "auth/query":
				return verified.contains(player) ? reply(0, "ok", null) : reply(1, "not verified", null);
			case "auth/submit":
				if (req.optString("name").isEmpty() || !req.optString("id_card").matches("\\d{17}[\\dX]")) {
					return reply(1, "invalid name or id card", null);
				}
				verified.add(player);
				return reply(0, "ok", null);
			case "user/logout":
			case "report/data":
			case "report/crash":
				return reply(0, "ok", null);
			default:
				return reply(404, "unknown api " + path, null);
		}
	}

	private static String reply(int code, String msg, JSONObject data) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? new JSONObject() : data).toString();
	}
}
