/*
 * Exercises the line-protocol client two ways: against the server fixture, whose services refuse
 * the password changed, and against Answered, which swaps the network call for a lookup table and
 * records each line. Fixture calls run through within, so a client that keeps asking again fails
 * after 20 seconds instead of hanging the run.
 */
package com.renvanix.baseclienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fs.communal.testsupport.ServerFixture;
import com.renvanix.db.DataSource;
import com.renvanix.db.Sending_action;
import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request client of the line protocol (upload service and stored actions): a refused login, the
 * replay of stored actions, and the SQL text it turns into action lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientServerTest {

	/** A client whose server answers each action from a table; it keeps the lines it sent. */
	static class Answered extends SQLClientServer {
		/**
		 * Action code to its answer; an action with no entry gets null, as HashMap.get gives.
		 */
		final Map<String, String> answers = new HashMap<>();
		final List<String> sent = new ArrayList<>();

		Answered() {
			super(RuntimeEnvironment.getApplication(), "127.0.0.1", "6768", "5", "38");
		}

		@Override
		protected String SendToSerwer(String action, String command) {
			sent.add(action + ";" + command);
			return answers.get(action);
		}
	}

	@Before
	public void setUp() {
		ServerFixture.setUp();
	}

	/** Runs the call on its own thread: a client asking the server again forever fails the test. */
	static <T> T within(Callable<T> call) throws Exception {
		ExecutorService ex = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		try {
			// get throws TimeoutException after 20 seconds, which fails the test; the worker is a
			// daemon, so a stuck call cannot keep the JVM alive.
			return ex.submit(call).get(20, TimeUnit.SECONDS);
		} finally {
			ex.shutdownNow();
		}
	}

	/** The upload service refuses the password (it was changed): FAIL, and update/delete give -1/false. */
	@Test
	public void refusedLoginAnswersFail() throws Exception {
		ServerFixture.awaitUploadService();
		FTPClientServer fs = FTPClientServer.CreateFTPClient();
		fs.SetUserData("synchronization", "changed", 0, 0, 5);
		assertEquals("FAIL", within(() -> fs.Send("3000", "3;a.jpg")));

		Config.SetValue("port", "6768");
		ClientServer cs = ClientServer.Create();
		cs.SetUserData("synchronization", "changed");
		// within returns an Integer; the cast unboxes it so assertEquals compares ints.
		assertEquals(-1, (int) within(() -> cs.ExecuteUpdate("UPDATE messages.messages SET data_odbioru = '2026-01-01 10:00:00' WHERE id = '5'")));
		assertFalse(within(() -> cs.ExecuteDelete("DELETE FROM messages.messages WHERE id = 5")));
	}

	/** Stored actions keep their before-method, and stay stored while their login is refused. */
	@Test
	public void storedActionsStayWhileTheLoginIsRefused() throws Exception {
		ServerFixture.awaitUploadService();
		Config.SetValue("port", "6768");
		ClientServer cs = ClientServer.Create();
		cs.SetUserData("synchronization", "changed");
		cs.SaveActionToSend("3000", "3;a.jpg", Config.GetCurrentTimeString());
		cs.SaveActionToSendBefore("3000", "3;b.jpg", Config.GetCurrentTimeString(), "checkB", new String[] { "b" });
		DataSource<Sending_action> ds = new DataSource<Sending_action>(Sending_action.class);
		assertEquals("checkB", ds.query("cmd = ?", new String[] { "3;b.jpg" }).get(0).method_before);

		// Both rows must survive the replay; the count of 2 holds only if no other stored actions
		// exist at this point.
		assertEquals(0, (int) within(BaseClientServerAndroid::ExecuteActionsToSend));
		assertEquals(2, ds.getAll().size());
	}

	/** An insert's unquoted last value is sent whole; a struct whose names hold a 0 is read. */
	@Test
	public void insertSendsItsValuesWithAStructHoldingZeros() throws Exception {
		Answered c = new Answered();
		// 9101 is both the answer to action 7 and the action the insert line goes out under; its
		// answer 41 is the result expected.
		c.answers.put("7", "9101");
		c.answers.put("8", "int,id;varchar(20),name;int,qty10");
		c.answers.put("9101", "41");
		assertEquals(41, c.ExecuteInsert("INSERT INTO test_cars (id, name, qty10) VALUES (5, 'S-21', 120)"));
		// After P come the columns by their place in the struct (id 1, name 2, qty10 3), and after
		// V the values without the quotes of 'S-21', ending with 120 whole.
		assertEquals("9101;P;1;2;3;V;5;S-21;120", c.sent.get(c.sent.size() - 1));
		c.ExecuteInsert("INSERT INTO test_cars (id, name) VALUES (6, 'S-22')");
		// With two columns only places 1 and 2 are listed, so P follows the insert's columns, not
		// the whole struct.
		assertEquals("9101;P;1;2;V;6;S-22", c.sent.get(c.sent.size() - 1));
	}
}
