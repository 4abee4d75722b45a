/*
 * Part of the fleet server stand-in (see FleetServer): one terminal's connection on the line-protocol
 * link. Requests (T and B frames) are answered in order; requests sent before INIT wait for it.
 * After INIT the rows the terminal does not hold yet are pushed as S frames, one at a time, each after
 * the previous one's "S;n;O"; a row answered "S;n;F" (or not answered) is pushed again later.
 */
package fleetserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

final class Link implements Runnable {

	static final long ACK_TIMEOUT = 30000;

	final FleetServer srv;
	final Socket socket;
	volatile String terminal;
	volatile Map<String, String> user;	// the users row INIT signed in with, null for a service account
	private final List<String> held = new ArrayList<>();
	private final Deque<String> queue = new ArrayDeque<>();
	private String inFlight, ack;
	private int pushNr;
	private Thread pusher;

	Link(FleetServer srv, Socket socket) {
		this.srv = srv;
		this.socket = socket;
	}

	@Override
	public void run() {
		FleetServer.log("link: terminal connected from port " + socket.getPort());
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null)
				line(line);
		} catch (IOException e) {
			// closed
		}
		close();
		FleetServer.log("link: " + (terminal != null ? terminal : "terminal") + " disconnected");
	}

	private void line(String line) {
		String[] p = line.split(";", -1);
		if (p[0].equals("S") && p.length >= 3) {
			synchronized (this) {
				ack = p[1] + ";" + p[2];
				notifyAll();
			}
			return;
		}
		boolean b = p[0].equals("B");
		if (!(b || p[0].equals("T")) || p.length < (b ? 4 : 3)) {
			FleetServer.log("link: ignored " + line);
			return;
		}
		String nr = p[b ? 2 : 1], name = p[b ? 3 : 2];
		if (terminal == null && !name.equals("INIT") && !name.equals("FIRST_SYNCH")) {
			held.add(line);
			return;
		}
		List<String> args = Arrays.asList(p).subList(b ? 4 : 3, p.length);
		String reply = "T;" + nr + ";" + srv.handle(this, b ? p[1] : null, name, args);
		if (name.equals("INIT") && args.size() > 1)
			line = line.replace(";" + args.get(1) + ";", ";***;");	// no password hash in the log
		FleetServer.log("link " + (terminal != null ? terminal : "?") + ": " + line + "  =>  " + reply);
		send(reply);
		if (terminal != null && !held.isEmpty()) {
			List<String> h = new ArrayList<>(held);
			held.clear();
			h.forEach(this::line);
		}
	}

	void send(String line) {
		try {
			synchronized (socket) {
				OutputStream out = socket.getOutputStream();
				out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException e) {
			close();
		}
	}

	String userId() {
		Map<String, String> u = user;
		return u == null ? null : u.get("id");
	}

	/** After a good INIT: the terminal gets every row it does not hold yet. */
	synchronized void authorise(String terminal, Map<String, String> user) {
		this.terminal = terminal;
		this.user = user;
		if (pusher == null) {
			pusher = new Thread(this::pushLoop, "push-" + terminal);
			pusher.setDaemon(true);
			pusher.start();
		}
		enqueue(srv.keys());
	}

	synchronized void enqueue(List<String> keys) {
		if (terminal == null)
			return;
		for (String k : keys)
			if (!queue.contains(k))
				queue.add(k);
		notifyAll();
	}

	synchronized boolean idle() {
		return terminal != null && queue.isEmpty() && inFlight == null && !socket.isClosed();
	}

	private void pushLoop() {
		try {
			while (!socket.isClosed()) {
				String key;
				synchronized (this) {
					inFlight = null;
					notifyAll();
					while (queue.isEmpty() && !socket.isClosed())
						wait(500);
					key = inFlight = queue.poll();
				}
				String body = key == null ? null : srv.frame(this, key);
				if (body == null)
					continue;
				String nr = String.valueOf(++pushNr), got;
				synchronized (this) {
					ack = null;
					send("S;" + nr + ";" + body);
					long end = System.currentTimeMillis() + ACK_TIMEOUT;
					while ((ack == null || !ack.startsWith(nr + ";")) && !socket.isClosed() && System.currentTimeMillis() < end)
						wait(100);
					got = ack != null && ack.startsWith(nr + ";") ? ack : null;
				}
				FleetServer.log("push " + terminal + ": S;" + nr + ";" + body + "  =>  " + (got != null ? "S;" + got : "no answer"));
				if (got != null && got.endsWith(";O"))
					srv.pushed(this, key, body.startsWith("D;"));
				else if (!socket.isClosed()) {
					Thread.sleep(1000);
					synchronized (this) {
						queue.addLast(key);
					}
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// closed already
		}
		srv.links.remove(this);
		synchronized (this) {
			notifyAll();
		}
	}
}
