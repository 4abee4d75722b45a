/*
 * Starts the app the way a launcher would and prints what the user would see. It first seeds
 * Config from system properties. It then builds each activity that the current one starts at once,
 * until one starts none; that last one is the screen shown. With a key given, it fills the
 * registration form, presses the first-synchronisation button and waits for an alert.
 */
package com.fs.communal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fs.communal.activities.LoginActivity;
import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start command (README): runs the manifest's launcher under Robolectric, follows the
 * screens it opens and prints the one it shows. Settings come from -Dapp.ip, -Dapp.port_ns
 * (and -Dapp.terminal_id for a registered terminal); -Dapp.key registers with that key first.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Config must be initialised before SetValue. Only the properties actually given are
		// written, so settings already stored stay as they are.
		Config.Initialize(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "ip", "port_ns", "terminal_id" })
			if (System.getProperty("app." + name) != null)
				Config.SetValue(name, System.getProperty("app." + name));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// Each setup() runs create, start and resume, so a screen that forwards at once has
		// already started its next activity; the last screen built stays in activity.
		while (intent != null) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(screen, intent).setup().get();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		String key = System.getProperty("app.key");
		// The terminal id comes from app.terminal, with T1 as the default, not from the
		// app.terminal_id read above.
		if (key != null) {
			((TextView) activity.findViewById(R.id.editTextTerminalId)).setText(System.getProperty("app.terminal", "T1"));
			((TextView) activity.findViewById(R.id.editTextAuthorizationCode)).setText(key);
			activity.findViewById(R.id.firstSynchButton).performClick();
			// Polls at most 300 times with 100 ms sleeps, about 30 s, idling the main looper each
			// time so results posted by background work can run and raise the dialog.
			for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView(), "  ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: \"" + shadowOf(dialog).getTitle() + "\" " + shadowOf(dialog).getMessage());
			print(dialog.getWindow().getDecorView(), "  ");
		}
	}

	/**
	 * Prints visible TextViews depth first, buttons and edit texts included; a view that is not
	 * VISIBLE is skipped together with all its children. The id's entry name is printed only when
	 * the id is positive. The indent is passed on unchanged, so the output is flat.
	 */
	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": \"" + text.getText() + "\""
					+ (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : ""));
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
