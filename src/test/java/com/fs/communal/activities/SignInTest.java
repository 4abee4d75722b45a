/*
 * Exercises signing in, and the work behind it, against the FleetServer that ServerFixture sets up
 * before each test. Areas covered are pushed messages, INIT authorisation, the vehicle choice,
 * login errors, menu entries, the app clock, sign-out, position reports, and the replay of
 * buffered actions. Most checks wait with await, because the link and the app's workers run on
 * their own threads. The server records each action it receives, so tests read them back with
 * actions and lastAction.
 */
package com.fs.communal.activities;

import static com.fs.communal.testsupport.ServerFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.jsonconnector.JSONConnector;
import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;
import com.renvanix.db.Buffer;
import com.renvanix.db.Users;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.FakeDate;
import com.renvanix.widgets.PopUp;
import com.sygic.sdk.remoteapi.Api;

import fleetserver.FleetServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	FleetServer server;

	@Before
	public void setUp() {
		// Each test gets its server from the fixture; all the sign-ins below go to it.
		server = ServerFixture.setUp();
	}

	@Test
	public void pushedMessageIsStoredAcknowledgedAndAlerted() {
		SignIn.signIn("jkowalski", "kierowca1");
		// The server returns the id it gave the message, which is then used to find the stored
		// row.
		String id = server.pushMessage(1, 3, "Hello");
		// The alert is the PopUp dialog; it is awaited because the push arrives on another thread.
		await("the pop-up", () -> ShadowDialog.getLatestDialog() instanceof PopUp);
		assertEquals(1, ServerFixture.count("messages", "id = ? AND message = ?", id, "Hello"));
		// awaitPushed waits until the app has answered what was pushed, which is the
		// acknowledgement this test checks.
		ServerFixture.awaitPushed();
	}

	@Test
	public void messagePushedWhileNoUserIsSignedInIsStoredAndAcknowledged() {
		SignIn.signIn("jkowalski", "kierowca1");
		Config.currentUser = null;	// signed out, the link not yet signed in again
		String id = server.pushMessage(1, 3, "Hello");
		ServerFixture.awaitPushed();
		assertEquals(1, ServerFixture.count("messages", "id = ? AND message = ?", id, "Hello"));
	}

	@Test
	public void goodSignInReachesMenuWithVehicleAuthorised() {
		SignIn.signIn("jkowalski", "kierowca1");
		// Waits for an INIT that carries a vehicle; login and vehicle are then read from the
		// latest one.
		await("INIT with the vehicle", () -> server.lastAction("INIT").vehicle != null);
		assertEquals("jkowalski 11", server.lastAction("INIT").get("login") + " " + server.lastAction("INIT").vehicle);
		// A new JSONConnector must authorise as well, and the navigation API must be running.
		assertTrue(new JSONConnector().authorization().success);
		assertTrue(Api.running);
	}

	/** Back on the vehicle choice: a vehicle stored meanwhile is listed; the list changes on the UI thread only. */
	@Test
	public void aVehicleStoredWhileTheChoiceWasAwayIsListedOnResume() throws Exception {
		LoginActivity login = SignIn.launch();
		((TextView) login.findViewById(R.id.linLayLoginForm).findViewWithTag("domain")).setText(ServerFixture.webPrefix());
		((TextView) login.findViewById(R.id.loginEditText)).setText("jkowalski");
		((TextView) login.findViewById(R.id.passwordEditText)).setText("kierowca1");
		// Valid credentials lead to VehicleActivity, which this test builds from the recorded
		// intent.
		login.findViewById(R.id.loginButton).performClick();
		VehicleActivity vehicles = Robolectric.buildActivity(VehicleActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		ListView list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		await("the vehicles listed", () -> list.getCount() == 3 && list.isShown());
		// onPause and onResume are called directly to stand for leaving and returning; the row is
		// pushed and stored in between.
		vehicles.onPause();
		server.pushRow("vehicles", "id", "14", "flota_id", "5", "firma_id", "38", "registration_number", "WX 3456D", "side_number", "S-14", "type", "25");
		await("the vehicle stored", () -> ServerFixture.count("vehicles", "id = 14") == 1);
		vehicles.onResume();
		// After a second the static list still holds 3, so the fourth entry can only come through
		// the UI-thread update awaited next.
		Thread.sleep(1000);
		assertEquals(3, VehicleActivity.vehicles.size());
		await("the vehicle listed", () -> list.getCount() == 4);
	}

	@Test
	public void emptyFieldAndWrongPasswordRefused() {
		LoginActivity login = SignIn.launch();
		TextView password = (TextView) login.findViewById(R.id.passwordEditText);
		((TextView) login.findViewById(R.id.linLayLoginForm).findViewWithTag("domain")).setText(ServerFixture.webPrefix());
		((TextView) login.findViewById(R.id.loginEditText)).setText("jkowalski");
		// With the password still empty, the field shows the empty-field error.
		login.findViewById(R.id.loginButton).performClick();
		assertEquals(login.getString(R.string.emptyField), password.getError().toString());
		password.setText("wrong");
		login.findViewById(R.id.loginButton).performClick();
		assertEquals(login.getString(R.string.loginOrPasswordError), password.getError().toString());
		// Neither error opens a screen or sets a current user.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(Config.currentUser);
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		MenuActivity menu = SignIn.signIn("anowak", "dyspozytor1");
		ListView list = (ListView) menu.findViewById(R.id.listView_menu);
		List<String> opened = new ArrayList<>();
		// Each entry is clicked in turn. An entry that opens no activity is recorded together with
		// whether navigation is now in the foreground.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
			Intent next = shadowOf(menu).getNextStartedActivity();
			opened.add(next == null ? "navigation shown " + Api.foreground : next.getComponent().getShortClassName());
		}
		assertEquals("[.PooRoutesActivity, .ChatActivity, navigation shown true, .FilteringVehiclesActivity, .DocumentsActivity, "
				+ ".SettingsFragmentActivity]", opened.toString());
		// Once the navigation application has ended, the same entry shows the noSygic toast
		// instead of navigation.
		Api.endApplication(0);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		assertEquals(menu.getString(R.string.noSygic), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signingInAgainAfterBackKeepsOneClock() throws Exception {
		LoginActivity login = SignIn.launch();
		// The second sign-in, on the same login screen after backing out of the menu, must leave a
		// single clock running at real speed.
		SignIn.signIn(login, "jkowalski", "kierowca1").onBackPressed();
		SignIn.signIn(login, "jkowalski", "kierowca1");
		Thread.sleep(3000);	// past a new clock's first NOW, which sets it to the server's time
		long real = System.currentTimeMillis(), app = FakeDate.getDateFromServer().getTime();
		Thread.sleep(6000);
		long realElapsed = System.currentTimeMillis() - real, appElapsed = FakeDate.getDateFromServer().getTime() - app;
		// App time may run at most 2000 ms past real time, e.g. 6000 ms real allows under 8000 ms
		// of app time.
		assertTrue(appElapsed + " ms in " + realElapsed + " ms", appElapsed < realElapsed + 2000);
	}

	@Test
	public void signOutReturnsToLogin() {
		MenuActivity menu = SignIn.signIn("jkowalski", "kierowca1");
		shadowOf(menu).clickMenuItem(R.id.logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertNull(Config.currentUser);
	}

	/**
	 * Simulates a GPS fix at the given latitude, with fixed longitude and 10 m accuracy.
	 */
	void fix(double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(17.03);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	boolean sent(double lat) {
		// Latitudes are compared exactly as parsed doubles, so what was sent must parse back to
		// exactly the value given.
		return server.actions("SEND_GEO_POSITION").stream().anyMatch(a -> Double.parseDouble(a.get("lat")) == lat);
	}

	@Test
	public void locationFixReachesServerAlsoAfterLinkWasDown() {
		SignIn.signIn("jkowalski", "kierowca1");
		// A frequency of 1 asks for a position every second.
		Config.SetValue("frequency", "1");
		// the position reader sleeps the interval it read before: wake it to read every second
		ServerFixture.wakePositionReader();
		fix(51.1);
		await("the fix at the server", () -> sent(51.1));
		// With the link down the fix goes to Buffer instead; its params hold the latitude between
		// semicolons.
		server.setLinkUp(false);
		fix(51.2);
		await("the fix buffered", () -> Buffer.getBufferedActions().stream().anyMatch(b -> b.params.contains(";51.2;")));
		assertFalse(sent(51.2));
		server.setLinkUp(true);
		// Bringing the link back replays the buffered fix to the server.
		await("the buffered fix at the server", () -> sent(51.2));
		ServerFixture.quietPositions();
	}

	@Test
	public void actionLeftInBufferIsReplayedAtStartAsItsUser() {
		// buffered while mzielinski (user 4) was signed in, before the link dropped
		Config.currentUser = new Users();
		// The buffered action keeps the id of the user signed in when it was saved, here 4.
		Config.currentUser.id = 4;
		Buffer.save("SEND_STATUS", 77, "1;2;2026-12-16 08:00:00;3");
		Config.currentUser = null;
		// Launching alone, with no user signed in, is enough for the replay to run.
		SignIn.launch();
		FleetServer.Action replayed = ServerFixture.awaitAction("SEND_STATUS");
		// The replay sends the status from the second params field, under user 4 rather than a
		// current user.
		assertEquals("2 4", replayed.get("status_id") + " " + replayed.user);
		await("the buffer emptied", () -> Buffer.getBufferedActions().isEmpty());
	}

	@Test
	public void replayKeepsOrderAndStopsAtRefusedAction() {
		// Frames 81, 82 and 83 are buffered in that order. The SEND_DOCUMENT at 82 is the action
		// the server refuses.
		Buffer.save("SEND_STATUS", 81, "1;2;2026-12-16 08:00:00;3");
		Buffer.save("SEND_DOCUMENT", 82, "none.jpg;1;2026-12-16 08:00:00;3;11;0");
		Buffer.save("SEND_STATUS", 83, "1;3;2026-12-16 09:00:00;3");
		SignIn.launch();
		ServerFixture.awaitAction("SEND_DOCUMENT");
		List<Buffer> left = Buffer.getBufferedActions();
		assertEquals("82 SEND_DOCUMENT, 83 SEND_STATUS", left.get(0).frame_nr + " " + left.get(0).action_name + ", "
				+ left.get(1).frame_nr + " " + left.get(1).action_name);
		// Only frame 81's status reached the server; 83 stays buffered behind the refused 82.
		assertEquals(1, server.actions("SEND_STATUS").size());
	}
}
