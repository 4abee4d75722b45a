/*
 * Stand-in for the fleet server, used for runs and tests (the real one cannot be had here).
 * Written from what the app's own code sends and expects: the line-protocol link (ClientTCP,
 * FrameParser), its pushes of the data set, the upload service (FTPClientServer, see UploadService)
 * and the fleet-map web API (JSONConnector, see WebApi). JDK only. Data set: stubs/server-data.
 * Start: java -cp target/test-classes fleetserver.FleetServer [data dir] (see notes/SERVER.md).
 */
package fleetserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FleetServer {

	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** One table of the data set: its columns in file order and its rows by id (the first column). */
	static final class Table {
		final List<String> cols = new ArrayList<>();
		final Map<String, Map<String, String>> rows = new LinkedHashMap<>();
	}

	/** An action received on the link (T or B frame), with its fields named. */
	public static final class Action {
		public final String terminal, user, name, time;
		public final Integer vehicle;
		public final List<String> args;
		public final Map<String, String> fields;

		Action(String terminal, String user, Integer vehicle, String name, List<String> args, Map<String, String> fields) {
			this.terminal = terminal; this.user = user; this.vehicle = vehicle; this.name = name;
			this.args = args; this.fields = fields; this.time = now();
		}

		public String get(String field) { return fields.get(field); }

		@Override public String toString() { return name + fields; }
	}

	/** A file stored by the upload service; document holds the SEND_DOCUMENT fields once tied. */
	public static final class Upload {
		public final String fileName, user, terminal;
		public final Path path;
		public final byte[] bytes;
		public volatile Map<String, String> document;

		Upload(String fileName, String user, String terminal, Path path, byte[] bytes) {
			this.fileName = fileName; this.user = user; this.terminal = terminal; this.path = path; this.bytes = bytes;
		}
	}

	// field names of each action, in the order the app builds them
	static final Map<String, String[]> NAMES = Map.of(
			"SEND_GEO_POSITION", new String[] {"user_id", "lon", "lat", "hdop", "speed", "distance", "date", "alt", "satellites",
					"gsm_signal", "heading", "journey", "runtime", "battery", "power", "ad1", "ad2", "ad3", "archive"},
			"SEND_STATUS", new String[] {"server_order_id", "status_id", "date", "user_id"},
			"SEND_POO_STATUS", new String[] {"route_collection_point_id", "date", "status_id", "description_id"},
			"SEND_DOCUMENT", new String[] {"file_name", "doc_type_id", "creation_date", "user_id", "vehicle_id", "id_poo"},
			"SEND_MSG", new String[] {"sender_id", "receiver_id", "message", "date", "thread_id"},
			"READ_MSG", new String[] {"sender_id", "receiver_id", "send_date", "read_date"},
			"ADD_EXC", new String[] {"thread", "date", "stack"},
			"FIRST_SYNCH", new String[] {"key", "terminal"},
			"STRUCT", new String[] {"table"});
	// tagged optional fields of SEND_STATUS ("C;comment", "W;weight", "D;date")
	static final Map<String, String> TAGS = Map.of("C", "comment", "W", "weight", "D", "driver_date");

	final Path dataDir, uploadDir;
	final int uploadPort;
	private int linkPort, webPort;
	private ServerSocket linkSocket;
	private WebApi web;
	UploadService upload;

	Map<String, Table> data = new LinkedHashMap<>();
	final Map<String, Set<String>> delivered = new HashMap<>();	// terminal -> "table:id" it holds
	final List<Link> links = new CopyOnWriteArrayList<>();
	final List<Action> actions = new CopyOnWriteArrayList<>();
	final List<Upload> uploads = new CopyOnWriteArrayList<>();
	/** Hex characters the upload service asks for in each 3001 chunk. */
	public volatile int uploadChunk = 1024;
	final Map<String, Integer> terminalVehicle = new ConcurrentHashMap<>();	// the vehicle INIT named ("V;id")

	public FleetServer(Path dataDir, Path uploadDir, int linkPort, int webPort, int uploadPort) {
		this.dataDir = dataDir; this.uploadDir = uploadDir;
		this.linkPort = linkPort; this.webPort = webPort; this.uploadPort = uploadPort;
	}

	public static void main(String[] args) throws Exception {
		Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server-data");
		Properties p = new Properties();
		try (var in = Files.newBufferedReader(dir.resolve("server.properties"))) {
			p.load(in);
		}
		FleetServer s = new FleetServer(dir, Paths.get(p.getProperty("upload.dir", "stubs/uploads")),
				Integer.parseInt(p.getProperty("link.port")), Integer.parseInt(p.getProperty("web.port")),
				Integer.parseInt(p.getProperty("upload.port")));
		s.start();
		log("app settings: ip=127.0.0.1 port_ns=" + s.linkPort() + ", web API prefix: " + s.webPrefix());
	}

	public synchronized FleetServer start() throws Exception {
		data = load();
		openLink();
		web = new WebApi(this, webPort);
		webPort = web.port();
		setUploadUp(true);
		log("fleet server: link 127.0.0.1:" + linkPort + ", web https://" + webPrefix() + "/api/ms/, upload 127.0.0.1:" + uploadPort);
		return this;
	}

	public void stop() {
		setLinkUp(false);
		web.stop();
		setUploadUp(false);
	}

	/**
	 * Starts or stops the upload service. Its port is fixed in the app, so one process on the machine
	 * can hold it at a time: while another holds it, the service waits for it (see uploadListening).
	 */
	public synchronized void setUploadUp(boolean up) {
		if (up && upload == null)
			upload = new UploadService(this, uploadPort);
		if (!up && upload != null) {
			upload.stop();
			upload = null;
		}
	}

	/** Does this server hold the upload port now? */
	public synchronized boolean uploadListening() {
		return upload != null && upload.listening();
	}

	public int linkPort() { return linkPort; }

	public int webPort() { return webPort; }

	/** What JSONConnector takes as its prefix: https://&lt;prefix&gt;/api/ms/... */
	public String webPrefix() { return "127.0.0.1:" + webPort; }

	// ---- the data set -------------------------------------------------------------------------

	/** Tables in push order: settings first, then the others by name. */
	Map<String, Table> load() throws IOException {
		Map<String, Table> out = new LinkedHashMap<>();
		List<Path> files;
		try (Stream<Path> s = Files.list(dataDir.resolve("tables"))) {
			files = s.sorted(Comparator.comparing((Path f) -> !f.endsWith("settings.txt")).thenComparing(Path::toString))
					.collect(Collectors.toList());
		}
		for (Path f : files)
			out.put(f.getFileName().toString().replace(".txt", ""), read(f));
		return out;
	}

	/** A ';'-separated text file: '#' comments, a header line of column names, one row a line. */
	Table read(Path f) throws IOException {
		Table t = new Table();
		for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] v = expand(line).split(";", -1);
			if (t.cols.isEmpty()) {
				t.cols.addAll(Arrays.asList(v));
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < t.cols.size(); i++)
				row.put(t.cols.get(i), i < v.length ? v[i] : "");
			t.rows.put(v[0], row);
		}
		return t;
	}

	static final Pattern DATE = Pattern.compile("\\{(today|now)([+-]\\d+)?\\}");

	/** {today}, {today-2}, {now}, {now+1}: dates relative to the day the server loads its data. */
	static String expand(String line) {
		Matcher m = DATE.matcher(line);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			LocalDateTime t = LocalDateTime.now().plusDays(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
			m.appendReplacement(sb, m.group(1).equals("now") ? TIME.format(t) : t.toLocalDate().toString());
		}
		return m.appendTail(sb).toString();
	}

	Table file(String name) {
		try {
			return read(dataDir.resolve(name));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Config.GetPassword's hash. */
	public static String hash(String pass) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((pass + "<PASSWORD_SALT>").getBytes());
			return HexFormat.of().formatHex(d);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The user with this login and password hash, or null. */
	synchronized Map<String, String> user(String login, String hash) {
		for (Map<String, String> u : data.get("users").rows.values())
			if (u.get("login").equals(login) && u.get("haslo").equals(hash))
				return u;
		return null;
	}

	/** A server-side account of a service (accounts.txt) or a user of the fleet. */
	boolean account(String login, String hash, String service) {
		for (Map<String, String> a : file("accounts.txt").rows.values())
			if (a.get("login").equals(login) && a.get("haslo").equals(hash) && a.get("service").equals(service))
				return true;
		return user(login, hash) != null;
	}

	synchronized String setting(String terminal, String name) {
		for (Map<String, String> r : data.get("settings").rows.values())
			if (terminal.equals(r.get("terminal_id")) && name.equals(r.get("name")))
				return r.get("value");
		return null;
	}

	/** The vehicle of a terminal: the one its last INIT named, else its vehicle_id setting. */
	Integer vehicleOf(String terminal) {
		if (terminal == null)
			return null;
		Integer v = terminalVehicle.get(terminal);
		String s = setting(terminal, "vehicle_id");
		return v != null ? v : s != null ? Integer.valueOf(s) : null;
	}

	// ---- the link -----------------------------------------------------------------------------

	private synchronized void openLink() throws IOException {
		linkSocket = new ServerSocket();
		linkSocket.setReuseAddress(true);
		linkSocket.bind(new InetSocketAddress(LOOPBACK, linkPort));
		linkPort = linkSocket.getLocalPort();
		ServerSocket ss = linkSocket;
		Thread t = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					Link l = new Link(this, s);
					links.add(l);
					new Thread(l, "link-" + s.getPort()).start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "link-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Takes the link down (its port refuses, open links are closed) or brings it back on the same port. */
	public synchronized void setLinkUp(boolean up) {
		try {
			if (up && linkSocket.isClosed())
				openLink();
			if (!up) {
				linkSocket.close();
				dropLinks();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes the open links; the app reconnects and authorises again. */
	public void dropLinks() {
		for (Link l : links)
			l.close();
	}

	/** Handles one request of an authorised (or, for FIRST_SYNCH/INIT, any) link; returns "O[;fields]" or "F;reason". */
	String handle(Link l, String user, String name, List<String> a) {
		Map<String, String> f = new LinkedHashMap<>();
		String[] names = NAMES.getOrDefault(name, new String[0]);
		int i = 0;
		for (; i < a.size() && i < names.length; i++)
			f.put(names[i], a.get(i));
		if (name.equals("SEND_POO_RIPOK"))
			for (i = 0; i + 1 < a.size(); i += 2)
				f.put(a.get(i), a.get(i + 1));
		if (name.equals("SEND_STATUS"))
			for (; i + 1 < a.size(); i += 2)
				f.put(TAGS.getOrDefault(a.get(i), a.get(i)), a.get(i + 1));
		if (name.equals("SEND_MSG"))
			f.put("message", unconvert(f.get("message")));
		if (name.equals("INIT") && a.size() >= 4) {
			f.put("login", a.get(0));
			f.put("terminal", a.get(2));
			f.put("connection", a.get(3));
			int v = a.indexOf("V");
			if (v >= 0)
				f.put("vehicle", a.get(v + 1));
		}
		String result;
		try {
			result = answer(l, name, a, f);
		} catch (RuntimeException e) {
			result = "F;INV_FRAME";
		}
		actions.add(new Action(l.terminal, user != null ? user : l.userId(), vehicleOf(l.terminal), name, a, f));
		return result;
	}

	private String answer(Link l, String name, List<String> a, Map<String, String> f) {
		switch (name) {
			case "FIRST_SYNCH":
				return "F;INV_KEY";	// the licence check: every key is refused, nothing makes one
			case "INIT":
				return init(l, a, f);
			case "NOW":
				return "O;" + now();
			case "STRUCT":
				return struct(f.get("table"));
			case "SEND_GEO_POSITION":
			case "SEND_STATUS":
			case "SEND_POO_STATUS":
			case "SEND_POO_RIPOK":
			case "ADD_EXC":
				return "O";
			case "SEND_MSG":
				return message(l, f);
			case "READ_MSG":
				return readMessage(f);
			case "SEND_DOCUMENT":
				return document(f);
			default:
				return "F;UNKNOWN_ACTION";
		}
	}

	private String init(Link l, List<String> a, Map<String, String> f) {
		if (a.size() < 4)
			return "F;INV_FRAME";
		String terminal = a.get(2);
		if (setting(terminal, "flota_id") == null)
			return "F;INV_TERMINAL";
		Map<String, String> u = user(a.get(0), a.get(1));
		if (u == null && !account(a.get(0), a.get(1), "link"))
			return "F;INV_LOGIN";
		if (f.containsKey("vehicle"))
			terminalVehicle.put(terminal, Integer.valueOf(f.get("vehicle")));
		l.authorise(terminal, u);
		return "O";
	}

	private synchronized String struct(String table) {
		Table t = table == null ? null : data.get(table);
		if (t == null)
			return "F;UNKNOWN_TABLE";
		StringBuilder sb = new StringBuilder("O");
		for (String c : t.cols) {
			String type = "int";
			for (Map<String, String> r : t.rows.values()) {
				String v = r.get(c);
				if (!v.matches("-?\\d+|null"))
					type = v.matches("-?\\d+\\.\\d+") && !type.equals("text") ? "float" : "text";
			}
			sb.append(';').append(c).append(';').append(type);
		}
		return sb.toString();
	}

	private String message(Link l, Map<String, String> f) {
		String id = pushMessage(Integer.parseInt(f.get("sender_id")), Integer.parseInt(f.get("receiver_id")), f.get("message"),
				f.get("date"), l.terminal);
		return id != null ? "O" : "F;INV_RECEIVER";
	}

	private synchronized String readMessage(Map<String, String> f) {
		String found = null;
		for (Map<String, String> m : data.get("messages").rows.values())
			if (m.get("nadawca_id").equals(f.get("sender_id")) && m.get("odbiorca_id").equals(f.get("receiver_id"))
					&& m.get("data_wyslania").startsWith(f.get("send_date"))) {
				m.put("data_odczytu", f.get("read_date"));
				found = m.get("id");
			}
		return found != null ? "O" : "F;NO_MESSAGE";
	}

	private String document(Map<String, String> f) {
		for (int i = uploads.size() - 1; i >= 0; i--)
			if (uploads.get(i).fileName.equals(f.get("file_name"))) {
				uploads.get(i).document = f;
				return "O";
			}
		return "F;NO_FILE";
	}

	// ---- pushes -------------------------------------------------------------------------------

	/** Does the terminal of this link get the row? Messages go to their sender's and receiver's terminal. */
	static boolean wants(Link l, String table, Map<String, String> row) {
		if (table.equals("messages"))
			return l.user != null && (l.userId().equals(row.get("nadawca_id")) || l.userId().equals(row.get("odbiorca_id")));
		String t = row.get("terminal_id");
		return t == null || t.isEmpty() || t.equals("null") || t.equals(l.terminal);
	}

	synchronized Set<String> delivered(String terminal) {
		return delivered.computeIfAbsent(terminal, k -> new HashSet<>());
	}

	/** Every key the link could need, in push order (frame() decides). */
	synchronized List<String> keys() {
		List<String> keys = new ArrayList<>();
		data.forEach((t, tab) -> tab.rows.keySet().forEach(id -> keys.add(t + ":" + id)));
		for (Set<String> d : delivered.values())
			for (String k : d)
				if (!keys.contains(k))
					keys.add(k);
		return keys;
	}

	/** The push this link's terminal still needs for the key ("I;table;col;val..." or "D;table;id"), else null. */
	synchronized String frame(Link l, String key) {
		String table = key.substring(0, key.indexOf(':')), id = key.substring(key.indexOf(':') + 1);
		Table t = data.get(table);
		Map<String, String> row = t == null ? null : t.rows.get(id);
		boolean has = delivered(l.terminal).contains(key);
		if (row != null && !has && wants(l, table, row)) {
			StringBuilder sb = new StringBuilder("I;").append(table);
			row.forEach((c, v) -> sb.append(';').append(c).append(';').append(convert(v)));
			return sb.toString();
		}
		return row == null && has ? "D;" + table + ";" + id : null;
	}

	synchronized void pushed(Link l, String key, boolean delete) {
		if (delete)
			delivered(l.terminal).remove(key);
		else
			delivered(l.terminal).add(key);
	}

	/** Marks the row changed (held now only by the holder terminal, if any) and queues it on the open links. */
	void touch(String table, String id, String holder) {
		String key = table + ":" + id;
		synchronized (this) {
			if (data.get(table).rows.containsKey(id))
				for (Set<String> d : delivered.values())
					d.remove(key);
			if (holder != null)
				delivered(holder).add(key);
		}
		for (Link l : links)
			l.enqueue(List.of(key));
	}

	/** Inserts or updates a row (given columns only) of the data set and pushes it to the terminals that get it. */
	public void pushRow(String table, String... colVal) {
		String id = colVal[1];
		synchronized (this) {
			Table t = data.computeIfAbsent(table, k -> new Table());
			Map<String, String> row = t.rows.computeIfAbsent(id, k -> new LinkedHashMap<>());
			for (String c : t.cols)
				row.putIfAbsent(c, "null");
			for (int i = 0; i + 1 < colVal.length; i += 2) {
				if (!t.cols.contains(colVal[i]))
					t.cols.add(colVal[i]);
				row.put(colVal[i], colVal[i + 1]);
			}
		}
		touch(table, id, null);
	}

	/** Removes a row of the data set and pushes its deletion to the terminals that hold it. */
	public void deleteRow(String table, String id) {
		synchronized (this) {
			data.get(table).rows.remove(id);
		}
		touch(table, id, null);
	}

	/** Stores a message (as SEND_MSG does) and pushes it to the receiver's terminal; returns its id, null for an unknown user. */
	public String pushMessage(int from, int to, String text) {
		return pushMessage(from, to, text, now(), null);
	}

	String pushMessage(int from, int to, String text, String date, String senderTerminal) {
		String id;
		synchronized (this) {
			Map<String, Map<String, String>> users = data.get("users").rows;
			if (!users.containsKey(String.valueOf(from)) || !users.containsKey(String.valueOf(to)))
				return null;
			Table t = data.get("messages");
			id = String.valueOf(t.rows.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
			Map<String, String> m = new LinkedHashMap<>();
			for (String c : t.cols)
				m.put(c, "null");
			m.putAll(Map.of("id", id, "nadawca_id", String.valueOf(from), "odbiorca_id", String.valueOf(to), "message", text,
					"data_wyslania", date, "canceled", "0", "order_id", "0", "order_brigade_id", "0"));
			t.rows.put(id, m);
		}
		touch("messages", id, senderTerminal);	// the sender's app holds it already
		return id;
	}

	// text escapes of BaseClientServerAndroid: MyConvertResponse undoes convert(), unconvert() undoes MyConvert
	static String convert(String v) {
		return v.replace("&", "&amp").replace("'", "&quot").replace(",", "\u01A9").replace(";", "\u00A5")
				.replace("\\", "%5C").replace("|", "%7C");
	}

	static String unconvert(String v) {
		return v == null ? null : v.replace('\u01A9', ',').replace('\u00A5', ';').replace("%5C", "\\").replace("%7C", "|");
	}

	// ---- for tests ----------------------------------------------------------------------------

	/** Back to the data set as loaded: forgets what terminals hold, what was received and uploaded, the web codes; drops the links. */
	public void reset() {
		try {
			synchronized (this) {
				data = load();
				delivered.clear();
				actions.clear();
				uploads.clear();
				terminalVehicle.clear();
				web.sessions.clear();
				if (upload != null) {
					upload.tokens.clear();
					upload.sessions.clear();
				}
			}
			dropLinks();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public List<Action> actions() { return new ArrayList<>(actions); }

	public List<Action> actions(String name) {
		return actions.stream().filter(a -> a.name.equals(name)).collect(Collectors.toList());
	}

	/** The last action of that name received, or null. */
	public Action lastAction(String name) {
		List<Action> l = actions(name);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	public List<Upload> uploads() { return new ArrayList<>(uploads); }

	public synchronized List<Map<String, String>> rows(String table) {
		return data.get(table).rows.values().stream().map(LinkedHashMap::new).collect(Collectors.toList());
	}

	public synchronized Map<String, String> row(String table, String id) {
		Map<String, String> r = data.get(table).rows.get(id);
		return r == null ? null : new LinkedHashMap<>(r);
	}

	/** Has the terminal an authorised link? */
	public boolean linked(String terminal) {
		return links.stream().anyMatch(l -> terminal.equals(l.terminal));
	}

	/** Has the terminal an authorised link, and no push waiting or in flight on its links? */
	public boolean pushesDone(String terminal) {
		return linked(terminal) && links.stream().allMatch(l -> !terminal.equals(l.terminal) || l.idle());
	}

	/** The next web API request with a session code is answered "Wrong time code". */
	public void expireWebCodes() {
		web.sessions.values().forEach(s -> s.expires = 0);
	}

	static String now() { return TIME.format(LocalDateTime.now()); }

	static void log(String s) {
		System.out.println("[fleet-server " + LocalDateTime.now().toLocalTime().withNano(0) + "] " + s);
	}
}
