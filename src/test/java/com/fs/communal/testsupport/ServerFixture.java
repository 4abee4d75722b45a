/*
 * Runs one FleetServer per test JVM, started on first use, and prepares the app for each test by
 * resetting that server and writing a registered terminal's settings into Config. The await
 * helpers poll conditions while running the Robolectric main looper, because the server and the
 * app's network code run on other threads while the app's callbacks are posted to the main looper.
 * awaitPushed, awaitAction and awaitUploadService build on await. count reads the app's database
 * for assertions, and the position helpers quiet background position sending between tests.
 */
package com.fs.communal.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.fs.communal.activities.R;

import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.db.Buffer;
import com.renvanix.db.DBResultSet;
import com.renvanix.helpers.Config;

import fleetserver.FleetServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The fleet server stand-in (stubs/server) run in-process for tests, one for the test JVM, and the
 * settings of a terminal registered with it (written as a registered terminal holds them, behind
 * the licence check). See notes/TESTING.md.
 */
public final class ServerFixture {

	/** The registered terminal of the data set (stubs/server-data/tables/settings.txt). */
	public static final String TERMINAL = "T100_M1";
	/**
	 * Timeout in milliseconds; the upload-port and position waits allow four times this.
	 */
	public static final long TIMEOUT = 30000;

	/**
	 * Created lazily and shared by every test in the JVM; server() is synchronized, so only one
	 * instance is ever started.
	 */
	private static FleetServer server;

	private ServerFixture() {
	}

	public static synchronized FleetServer server() {
		if (server == null) {
			try {
				// 6768 is the upload port the app uses. The upload service starts down, so the
				// port is held only while a test asks for it.
				server = new FleetServer(Paths.get("stubs/server-data"), Paths.get("stubs/uploads"), 0, 0, 6768).start();
				server.setUploadUp(false);
			} catch (Exception e) {
				// Rethrows a start failure unchecked, so every test that needs the server fails
				// with this message.
				throw new IllegalStateException("fleet server stand-in did not start", e);
			}
		}
		return server;
	}

	/**
	 * Call first in each test: the server back to its data set (it forgets what terminals hold and
	 * what it received; open links are dropped, so a link left from an earlier test reconnects), no
	 * user signed in, and the registered terminal's settings in the app's database.
	 */
	public static FleetServer setUp() {
		FleetServer s = server();
		// Config is re-initialised with the current application, which Robolectric creates anew
		// for each test.
		Config.Initialize(RuntimeEnvironment.getApplication());
		Config.currentUser = null;
		Config.currentPass = null;
		Config.SetValue("terminal_id", TERMINAL);
		Config.SetValue("ip", "127.0.0.1");
		// Points the app at this server's link port on the loopback address.
		Config.SetValue("port_ns", String.valueOf(s.linkPort()));
		Config.SetValue("is_skaut", "0");
		Config.SetValue("transfer", "0");
		// the alerts' sounds, as Robolectric's media player plays them
		for (int sound : new int[] { R.raw.message, R.raw.order })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
					+ "/" + sound), new ShadowMediaPlayer.MediaInfo(500, 0));
		// the device as the upload client reads it: storage mounted, networks named
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives the shadow NetworkInfo objects type names by reflection, since the upload client
		// reads them.
		ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), "mTypeName", "WIFI");
		ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE");
		// Takes the upload service down, freeing port 6768 for other test JVMs.
		s.setUploadUp(false);
		// a ClientTCP link left by an earlier test reconnects after reset (as a registered terminal's app
		// does; FirstLaunch's refusal leaves beforeFirstSynchronization set): wait for it, so that a
		// service started next finds it connected instead of opening a second one
		ClientTCP.beforeFirstSynchronization = false;
		// The link state is read before reset drops the links; only a link that was up reconnects,
		// so only then does setUp wait for it.
		boolean linked = s.linked(TERMINAL);
		s.reset();
		if (linked)
			awaitPushed();
		return s;
	}

	/** The web API prefix JSONConnector takes ("127.0.0.1:port"). */
	public static String webPrefix() {
		return server().webPrefix();
	}

	/**
	 * Starts the upload service and waits until it holds its port: 6768 is fixed in the app, so one
	 * test JVM on the machine holds it at a time (setUp gives it back).
	 */
	public static void awaitUploadService() {
		server().setUploadUp(true);
		// Waits longer because another process may still hold the port.
		await("the upload port 6768, held by another process", () -> server().uploadListening(), 4 * TIMEOUT);
	}

	/** Waits until the terminal's link is authorised and every push is applied (acknowledged). */
	public static void awaitPushed() {
		await("the link authorised and the pushes applied", () -> server().pushesDone(TERMINAL));
	}

	/** Waits for an action of that name at the server and returns the last one. */
	public static FleetServer.Action awaitAction(String name) {
		await(name + " at the server", () -> server().lastAction(name) != null);
		// Reads lastAction again, so the caller gets the latest action of that name, not
		// necessarily the first one that arrived.
		return server().lastAction(name);
	}

	/** Polls the condition, running the main looper in between; fails after TIMEOUT. */
	public static void await(String what, BooleanSupplier done) {
		await(what, done, TIMEOUT);
	}

	private static void await(String what, BooleanSupplier done, long timeout) {
		// Wall-clock deadline; the condition is tested first on each round, so a condition already
		// true returns without sleeping.
		long end = System.currentTimeMillis() + timeout;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			// Runs main-thread work before sleeping, so callbacks and toasts the condition depends
			// on can happen.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A final idle runs work posted while the condition became true, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows of a table of the app's database, e.g. count("users", "typ = ?", "D"). */
	/** The position reader sleeps the interval it read before: wake it to read the new one. */
	public static void wakePositionReader() {
		// Interrupts every live thread whose class's simple name is GeolokalizacjaRead.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getSimpleName().equals("GeolokalizacjaRead"))
				t.interrupt();
	}

	/**
	 * After a test that read positions every second: hourly again and none left in flight, since the
	 * next test's link drop would leave the position sender waiting for it.
	 */
	public static void quietPositions() {
		// 3600 seconds, so hourly.
		Config.SetValue("frequency", "3600");
		wakePositionReader();
		// the sender sends about one a second, behind a reader that read one a second
		await("no position in flight", () -> Buffer.getBufferedActions().isEmpty(), 4 * TIMEOUT);
	}

	public static int count(String table, String where, String... args) {
		// Builds "SELECT COUNT(*) FROM <table>" with " WHERE <where>" when where is non-null,
		// binding args to its placeholders; e.g. count("ripok", null) counts every row of ripok.
		DBResultSet rs = com.renvanix.db.DataSource.select(Config.appContext, "SELECT COUNT(*) FROM " + table + (where != null ? " WHERE " + where : ""),
				args, new Class<?>[] { Integer.class });
		try {
			rs.moveToFirst();
			// Reads column 0 of the first row as an Integer; any failure becomes an
			// AssertionError, so it fails the test.
			return rs.get(0, Integer.class);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
