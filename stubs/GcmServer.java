/*
 * Stand-in for the app's registration server (puzzle-server.example/gcmregister), which can't
 * be had here. A small working replacement: it keeps registered devices in memory and answers
 * today's events from a schedule file that its operator writes.
 *
 * Run:  java stubs/GcmServer.java SCHEDULE_FILE [PORT]     (listens on 127.0.0.1, port 80 by default)
 * Schedule file: one event a line, "date,group,type,hour", e.g. "2026-12-12,1,2,13"; '#' starts a comment.
 *
 * POST /gcmregister with form fields (as ServerConnectManager sends them):
 *   mode=regist&register_id=ID&type=GROUP  keeps the device and its group
 *   mode=remove&register_id=ID             drops it
 *   mode=today_info&register_id=ID         {"success":1,"events":[{"group":1,"type":2,"time":13},...]}
 * Every answer is JSON with "success" 1, or 0 for an unknown mode, a missing id or an unregistered device.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GcmServer {

	private static final Map<String, Integer> groups = new ConcurrentHashMap<String, Integer>();

	public static void main(String[] args) throws IOException {
		final Path schedule = Paths.get(args[0]);
		int port = (args.length > 1) ? Integer.parseInt(args[1]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/gcmregister", exchange -> answer(exchange, schedule));
		server.start();
		System.out.println("listening on 127.0.0.1:" + port + ", schedule " + schedule);
	}

	private static void answer(HttpExchange exchange, Path schedule) throws IOException {
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String mode = form.getOrDefault("mode", "");
		String id = form.get("register_id");
		String json = "{\"success\":0}";
		if (id != null && !id.isEmpty()) {
			if (mode.equals("regist")) {
				try {
					groups.put(id, Integer.parseInt(form.get("type")));
					json = "{\"success\":1}";
				} catch (NumberFormatException e) {
					// 不正なグループは失敗
				}
			} else if (mode.equals("remove") && groups.remove(id) != null) {
				json = "{\"success\":1}";
			} else if (mode.equals("today_info") && groups.containsKey(id)) {
				json = "{\"success\":1,\"events\":[" + todayEvents(schedule) + "]}";
			}
		}
		System.out.println(mode + " " + id + " -> " + json);
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The schedule's lines for today (Asia/Tokyo) as JSON objects. */
	private static String todayEvents(Path schedule) throws IOException {
		String today = LocalDate.now(ZoneId.of("Asia/Tokyo")).toString();
		StringBuilder events = new StringBuilder();
		for (String line : Files.readAllLines(schedule, StandardCharsets.UTF_8)) {
			String[] f = line.split("#", -1)[0].split(",");
			if (f.length == 4 && f[0].trim().equals(today)) {
				events.append(events.length() > 0 ? "," : "").append("{\"group\":").append(Integer.parseInt(f[1].trim()))
						.append(",\"type\":").append(Integer.parseInt(f[2].trim()))
						.append(",\"time\":").append(Integer.parseInt(f[3].trim())).append("}");
			}
		}
		return events.toString();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
