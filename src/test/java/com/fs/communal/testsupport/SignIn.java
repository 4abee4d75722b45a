/*
 * Signs in through the app's own screens in the order a user would. launch builds LoginActivity,
 * runs the BackgroundService it asked for by hand, because Robolectric only records service
 * starts, and waits for the server's pushes. signIn then fills the login form, picks the first
 * vehicle on VehicleActivity, returns that activity's result to the login screen and builds the
 * menu from the intent that follows. toBackground puts another app's task on top, for code that
 * checks whether the app is in the foreground.
 */
package com.fs.communal.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.communal.activities.LoginActivity;
import com.fs.communal.activities.MenuActivity;
import com.fs.communal.activities.R;
import com.fs.communal.activities.VehicleActivity;
import com.renvanix.helpers.Config;
import com.renvanix.services.BackgroundService;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the launcher and signs in through it against the server stand-in (after ServerFixture.setUp()). See notes/TESTING.md. */
public final class SignIn {

	private SignIn() {
	}

	/** The launcher and the BackgroundService it starts, once the link is authorised and the pushes applied. */
	public static LoginActivity launch() {
		// a Geolokalizacja left by an earlier test listens to that test's LocationManager
		Config.geolokalizacja = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Builds the recorded service from its intent and runs create and startCommand (flags 0,
		// start id 1), since Robolectric does not start it.
		Robolectric.buildService(BackgroundService.class, shadowOf(login).getNextStartedService()).create().startCommand(0, 1);
		// Returns only once the service's link is authorised and the pushes are applied.
		ServerFixture.awaitPushed();
		return login;
	}

	/** Signs in as a user of the data set (domain: the web API prefix), picks the first vehicle (S-11) and returns the menu. */
	public static MenuActivity signIn(String user, String password) {
		return signIn(launch(), user, password);
	}

	/** Signs in on a sign-in screen already shown, e.g. again after Back from the menu. */
	public static MenuActivity signIn(LoginActivity login, String user, String password) {
		((TextView) login.findViewById(R.id.linLayLoginForm).findViewWithTag("domain")).setText(ServerFixture.webPrefix());
		((TextView) login.findViewById(R.id.loginEditText)).setText(user);
		((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		// The login button starts VehicleActivity for a result; its intent is kept to hand the
		// result back.
		Intent choose = shadowOf(login).getNextStartedActivity();
		VehicleActivity vehicles = Robolectric.buildActivity(VehicleActivity.class, choose).setup().get();
		ListView list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		// Vehicles load asynchronously, so the test waits until rows exist and the list is visible
		// before clicking row 0.
		ServerFixture.await("the vehicles listed", () -> list.getAdapter().getCount() > 0 && list.isShown());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Delivers the vehicle screen's result code with no data; the login screen then starts the
		// menu.
		shadowOf(login).receiveResult(choose, shadowOf(vehicles).getResultCode(), null);
		return Robolectric.buildActivity(MenuActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** The app in the background: another app's screen on top. */
	public static void toBackground() {
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		// The home launcher's component as the only running task, so the top activity belongs to
		// another app.
		other.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(other));
	}
}
