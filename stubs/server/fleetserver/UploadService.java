/*
 * Part of the fleet server stand-in (see FleetServer): the upload service that FTPClientServer
 * reaches on <ip>:6768. One line a request, "<token>;<action>;<command>", one line a reply:
 * 1 (login;password hash;terminal) gives a token, 3000 (user;file) opens or resumes an upload,
 * 3001 (session;frame nr;hex) takes a chunk, 3002 (session;hex length;checksum) stores the file.
 * The port is fixed in the app, so while another process holds it this waits for it.
 */
package fleetserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class UploadService {

	static final class Session {
		final String id, file, user, terminal;
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		int next;
		boolean saved;

		Session(String id, String file, String user, String terminal) {
			this.id = id; this.file = file; this.user = user; this.terminal = terminal;
		}
	}

	final FleetServer srv;
	final int port;
	final Map<String, String> tokens = new ConcurrentHashMap<>();	// token -> terminal
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger counter = new AtomicInteger();
	private volatile ServerSocket socket;
	private volatile boolean stopped;

	UploadService(FleetServer srv, int port) {
		this.srv = srv;
		this.port = port;
		Thread t = new Thread(this::listen, "upload-accept");
		t.setDaemon(true);
		t.start();
	}

	private void listen() {
		boolean told = false;
		while (!stopped) {
			try (ServerSocket ss = new ServerSocket()) {
				socket = ss;
				if (stopped)
					break;
				ss.setReuseAddress(true);
				ss.bind(new InetSocketAddress(FleetServer.LOOPBACK, port));
				FleetServer.log("upload: listening on 127.0.0.1:" + port);
				while (!stopped) {
					Socket s = ss.accept();
					new Thread(() -> serve(s), "upload-" + s.getPort()).start();
				}
			} catch (IOException e) {
				if (!told && !stopped)
					FleetServer.log("upload: port " + port + " is busy, waiting for it");
				told = true;
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	boolean listening() {
		ServerSocket ss = socket;
		return ss != null && ss.isBound() && !ss.isClosed();
	}

	void stop() {
		stopped = true;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// closed
		}
	}

	private void serve(Socket s) {
		try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			OutputStream out = s.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				String reply = answer(line.trim());
				FleetServer.log("upload: " + (line.length() > 90 ? line.substring(0, 90) + "..." : line) + "  =>  " + reply);
				out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException e) {
			// client gone
		}
	}

	synchronized String answer(String line) throws IOException {
		String[] p = line.split(";", 3);
		if (p.length < 3)
			return "UNKNOWN_COMMAND";
		String[] c = p[2].split(";", -1);
		if (p[1].equals("1")) {
			if (c.length < 3 || !srv.account(c[0], c[1], "upload"))
				return "User not found";
			String token = "UPL" + counter.incrementAndGet();
			tokens.put(token, c[2]);
			return token;
		}
		String terminal = tokens.get(p[0]);
		if (terminal == null)
			return "Unknown Token";
		Session s = sessions.get(c[0]);
		switch (p[1]) {
			case "3000":
				if (c.length < 2)
					return "FILE_UPLOAD_ERR;no file name";
				for (Session o : sessions.values())
					if (!o.saved && o.file.equals(c[1]) && o.user.equals(c[0]))
						return o.id + ";" + srv.uploadChunk + ";" + o.next;	// resumes where it stopped
				s = new Session("US" + counter.incrementAndGet(), c[1], c[0], terminal);
				sessions.put(s.id, s);
				return s.id + ";" + srv.uploadChunk + ";0";
			case "3001":
				if (s == null || s.saved || c.length < 3)
					return "UPLOAD_ERROR_NO_SESSION;" + c[0];
				if (!c[1].equals(String.valueOf(s.next)))
					return "UPLOAD_ERROR_INVALID_FRAME_NUMBER;" + s.next;
				try {
					s.data.write(HexFormat.of().parseHex(c[2]));
				} catch (IllegalArgumentException e) {
					return "UPLOAD_ERROR_DATA;" + c[1];
				}
				return "UPLOAD_SUCCESS;" + ++s.next;
			case "3002":
				if (s == null || s.saved)
					return "SAVE_ERROR_NO_SESSION";
				if (c.length < 2 || !c[1].equals(String.valueOf(s.data.size() * 2)))
					return "SAVE_ERROR_LENGTH;" + s.data.size() * 2;
				byte[] bytes = s.data.toByteArray();
				Files.createDirectories(srv.uploadDir);
				Path f = srv.uploadDir.resolve(Paths.get(s.file).getFileName());
				Files.write(f, bytes);
				s.saved = true;
				srv.uploads.add(new FleetServer.Upload(s.file, s.user, s.terminal, f, bytes));
				return "SAVE_SUCCESS";
			default:
				return "UNKNOWN_ACTION";
		}
	}
}
