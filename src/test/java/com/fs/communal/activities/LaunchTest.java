/*
 * Checks the app's first start under Robolectric. The package's launch intent resolves to
 * LoginActivity. Building that activity sets Config.appContext and starts BackgroundService. With
 * nothing configured yet, it then hands over to FirstLaunchActivity, whose form holds the terminal
 * id and authorization code fields.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;


import com.renvanix.helpers.Config;
import com.renvanix.services.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOnFreshInstallOpensFirstLaunch() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The launcher entry comes from the merged manifest; a null intent here would make the
		// getComponent call below fail.
		Intent launch = pm.getLaunchIntentForPackage("com.fs.communal.activities");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		// setup() runs create, start and resume, so everything the login screen does on start has
		// happened before the shadows are read.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, launch).setup();
		LoginActivity login = controller.get();

		assertNotNull(Config.appContext);
		// getNextStartedService pops the recorded start, so each started service or activity is
		// checked once, in the order it was started.
		Intent service = shadowOf(login).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(FirstLaunchActivity.class.getName(), next.getComponent().getClassName());
		FirstLaunchActivity first = Robolectric.buildActivity(FirstLaunchActivity.class, next).setup().get();
		assertNotNull(first.findViewById(R.id.editTextTerminalId));
		assertNotNull(first.findViewById(R.id.editTextAuthorizationCode));
	}
}
