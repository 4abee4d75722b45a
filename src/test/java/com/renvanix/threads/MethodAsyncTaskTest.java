/*
 * Runs each async task twice, once with a call that returns and once with one that throws, and
 * waits for it with finish. A returning call's value comes back from getResponse, and a throwing
 * one leaves null.
 */
package com.renvanix.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renvanix.baseclienttest.BaseClientServerAndroid;
import com.renvanix.helpers.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A reflected call in the background: its result is read with getResponse once it ends, also when it throws. */
@RunWith(RobolectricTestRunner.class)
public class MethodAsyncTaskTest {

	static void finish(java.util.function.BooleanSupplier inProgress) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 seconds; each round idles the main looper, since
		// under Robolectric work posted to the main thread waits until the looper is idled.
		for (int i = 0; i < 100 && inProgress.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("still in progress", false, inProgress.getAsBoolean());
	}

	@Test
	public void responseOfTheCallElseNullWhenItThrows() throws Exception {
		// Calls length on "abc" by reflection, with no arguments.
		MethodAsyncTask<Integer, String> length = new MethodAsyncTask<Integer, String>("length", "abc");
		length.execute();
		finish(length::inProgress);
		assertEquals(Integer.valueOf(3), length.getResponse());

		// Index 5 is past the end of "abc", so charAt throws.
		MethodAsyncTask<Character, String> charAt = new MethodAsyncTask<Character, String>("charAt", "abc", new Class<?>[] { int.class });
		charAt.execute(5);
		finish(charAt::inProgress);
		assertNull(charAt.getResponse());
	}

	@Test
	public void sendingTaskResponseOfTheCallElseNullWhenItThrows() throws Exception {
		Config.Initialize(RuntimeEnvironment.getApplication());
		// the networks named, as the client reads them
		ConnectivityManager cm = (ConnectivityManager) Config.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), "mTypeName", "WIFI");
		ReflectionHelpers.setField(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE");
		BaseClientServerAndroid client = new BaseClientServerAndroid(Config.appContext, "127.0.0.1", "6768");
		// suma is looked up on the client with two Integer parameters and given 2 and 3.
		SendingMethodAsyncTask<Integer> sum = new SendingMethodAsyncTask<Integer>("suma", client, new Class<?>[] { Integer.class, Integer.class });
		sum.execute(2, 3);
		finish(sum::inProgress);
		assertEquals(Integer.valueOf(5), sum.getResponse());

		SendingMethodAsyncTask<Integer> fails = new SendingMethodAsyncTask<Integer>("suma", client, new Class<?>[] { Integer.class });
		// The cast passes one null argument; a bare null would be taken as the whole varargs
		// array.
		fails.execute((Object) null);
		finish(fails::inProgress);
		assertNull(fails.getResponse());
	}
}
