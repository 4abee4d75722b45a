/*
 * Part of the fleet server stand-in (see FleetServer): the fleet-map web API that JSONConnector reads,
 * over HTTPS on loopback (certificate for 127.0.0.1 in stubs/server-data/server.p12, trusted through
 * truststore.jks). POST login gives a session code (data.code); firms/, groups/, vehicles/ and points/
 * answer with the code; a wrong or expired code and a wrong user id are answered as JSONConnector
 * tells them apart ({"error":"Wrong code"}, "Wrong time code", "Wrong user id").
 */
package fleetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class WebApi {

	static final long CODE_MILLIS = 30 * 60 * 1000;
	static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("u-M-d H:m:s");

	static final class Session {
		final Map<String, String> user;
		volatile long expires = System.currentTimeMillis() + CODE_MILLIS;

		Session(Map<String, String> user) { this.user = user; }
	}

	/** A value written into the JSON as it is. */
	record Raw(String json) {}

	final FleetServer srv;
	final HttpsServer http;
	final Map<String, Session> sessions = new ConcurrentHashMap<>();

	WebApi(FleetServer srv, int port) throws Exception {
		this.srv = srv;
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(srv.dataDir.resolve("server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		http = HttpsServer.create(new InetSocketAddress(FleetServer.LOOPBACK, port), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http.createContext("/api/ms/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "web");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	int port() { return http.getAddress().getPort(); }

	void stop() { http.stop(0); }

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath().substring("/api/ms/".length());
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (ex.getRequestMethod().equals("POST"))
			q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String body;
		try {
			body = answer(path.split("/"), q);
		} catch (RuntimeException e) {
			body = error("Wrong request: " + e);
		}
		FleetServer.log("web: " + ex.getRequestMethod() + " " + path + (q.containsKey("login") ? " login=" + q.get("login")
				: ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : "") + "  =>  " + body);
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (kv.contains("="))
					q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
		return q;
	}

	String answer(String[] s, Map<String, String> q) {
		if (s[0].equals("login")) {
			Map<String, String> u = srv.user(q.get("login"), FleetServer.hash(String.valueOf(q.get("password"))));
			if (u == null)
				return error("Wrong login or password");
			String code = UUID.randomUUID().toString().replace("-", "");
			sessions.put(code, new Session(u));
			return "{\"data\":" + obj("code", code) + "}";
		}
		Session ses = q.get("code") == null ? null : sessions.get(q.get("code"));
		if (ses == null)
			return error("Wrong code");
		if (ses.expires < System.currentTimeMillis())
			return error("Wrong time code");
		if (s.length < 2 || !s[1].equals(ses.user.get("flota_user_id")))
			return error("Wrong user id");
		switch (s[0]) {
			case "firms":
				return list("firmList", srv.file("firms.txt").rows.values().stream().map(f -> obj("id", num(f.get("id")), "name", f.get("name"))));
			case "groups":
				return list("groupList", srv.file("groups.txt").rows.values().stream().filter(g -> g.get("firm_id").equals(s[2]))
						.map(g -> obj("id", num(g.get("id")), "name", g.get("name"))));
			case "vehicles":
				List<String> groups = srv.file("groups.txt").rows.values().stream().filter(g -> g.get("firm_id").equals(s[2]))
						.map(g -> g.get("id")).collect(Collectors.toList());
				return list("vehicleList", srv.file("web_vehicles.txt").rows.values().stream()
						.filter(v -> v.get("group_id").equals(s[3]) && groups.contains(s[3])).map(this::vehicle));
			case "points":
				LocalDateTime from = LocalDateTime.parse(q.get("ms_from"), ASKED), to = LocalDateTime.parse(q.get("ms_to"), ASKED);
				List<String> points = positions(s[2]).stream().filter(p -> {
					LocalDateTime t = LocalDateTime.parse(p.get("date"), FleetServer.TIME);
					return !t.isBefore(from) && !t.isAfter(to);
				}).map(p -> obj("latitude", p.get("lat"), "longitude", p.get("lon"), "date", p.get("date"))).collect(Collectors.toList());
				return "{\"pointsList\":[" + (points.isEmpty() ? "" : "[" + String.join(",", points) + "]") + "]}";
			default:
				return error("Wrong service");
		}
	}

	/** The positions the terminals of this vehicle sent with SEND_GEO_POSITION, oldest first. */
	List<Map<String, String>> positions(String vehicle) {
		List<Map<String, String>> l = new ArrayList<>();
		for (FleetServer.Action a : srv.actions("SEND_GEO_POSITION"))
			if (vehicle.equals(String.valueOf(a.vehicle)) && a.get("date") != null)
				l.add(a.fields);
		l.sort(Comparator.comparing(p -> p.get("date")));
		return l;
	}

	/** A vehicle at the last position its terminal sent (else its stored one), with the driver signed in there. */
	String vehicle(Map<String, String> v) {
		String id = v.get("vehicle_id"), lat = v.get("latitude"), lon = v.get("longitude"), date = v.get("date_gps");
		String driver = v.get("driver_name"), phone = v.get("driver_phone");
		List<Map<String, String>> p = positions(id);
		if (!p.isEmpty()) {
			Map<String, String> last = p.get(p.size() - 1);
			lat = last.get("lat");
			lon = last.get("lon");
			date = last.get("date");
		}
		for (Link l : srv.links)
			if (l.user != null && id.equals(String.valueOf(srv.vehicleOf(l.terminal)))) {
				driver = l.user.get("imie") + " " + l.user.get("nazwisko");
				phone = l.user.get("phone_number");
			}
		return obj("vehicleId", id, "vehicleName", v.get("name"), "status_id", v.get("status_id"), "place", v.get("place"),
				"dateGps", date, "coordinate", new Raw(obj("latitude", lat, "longitude", lon)), "driverPhone", phone, "driverName", driver);
	}

	static Raw num(String n) { return new Raw(n); }

	static String error(String msg) { return "{\"error\":" + str(msg) + "}"; }

	static String list(String name, java.util.stream.Stream<String> items) {
		return "{\"" + name + "\":[" + items.collect(Collectors.joining(",")) + "]}";
	}

	static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i + 1 < kv.length; i += 2)
			sb.append(i > 0 ? "," : "").append(str((String) kv[i])).append(':')
					.append(kv[i + 1] instanceof Raw ? ((Raw) kv[i + 1]).json() : str((String) kv[i + 1]));
		return sb.append('}').toString();
	}

	static String str(String s) {
		if (s == null)
			return "null";
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}
}
