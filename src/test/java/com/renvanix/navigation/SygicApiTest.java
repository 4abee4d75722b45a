/*
 * Checks that a language set while the navigation API is not running is sent once connectSygic
 * connects; a German default locale should give german.lang.
 */
package com.renvanix.navigation;

import static org.junit.Assert.assertEquals;

import com.sygic.sdk.remoteapi.Api;
import com.sygic.sdk.remoteapi.ApiOptions;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SygicApiTest {

	@Test
	public void aLanguageTheNavigationAppCouldNotTakeIsSentOnceItConnects() {
		Locale before = Locale.getDefault();
		try {
			Api.running = false;
			Locale.setDefault(Locale.GERMANY);
			SygicApi.SetSystemLanguage();
			SygicApi.connectSygic();
			assertEquals("german.lang", ApiOptions.options.language);
		} finally {
			// The default locale is JVM-wide, so it is restored.
			Locale.setDefault(before);
		}
	}
}
