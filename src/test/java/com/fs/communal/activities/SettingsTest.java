/*
 * Drives the settings screen, reached from the main menu after signing in against the server
 * fixture. The info tab shows terminal, user, vehicle and version. On the profile tab, each row
 * gives a group's sync period in days, and a chosen period is stored as a synchronization profile.
 * The Bluetooth tab stores a paired recorder and connects to it. Helpers open settings on a tab,
 * resume them after a child screen finishes, and read rows built straight from the list adapters.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;
import com.renvanix.bluetooth.SkautClient;
import com.renvanix.helpers.Config;
import com.renvanix.settings.ProfileRowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Set by openSettings and kept so back() can pause and resume the same activity.
	 */
	ActivityController<SettingsFragmentActivity> settings;

	/** Signed in as the driver jkowalski, the main menu's Settings on the given tab. */
	SettingsFragmentActivity openSettings(int tab) {
		// The fixture comes up before signing in, since the sign-in goes to the server it sets up.
		ServerFixture.setUp();
		MenuActivity menu = SignIn.signIn("jkowalski", "kierowca1");
		ListView entries = (ListView) menu.findViewById(R.id.listView_menu);
		// Menu rows are matched by their text, not their position, so the Settings entry is found
		// wherever the menu lists it.
		for (int i = 0; i < entries.getCount(); i++) {
			View row = entries.getAdapter().getView(i, null, entries);
			if (((TextView) row.findViewById(R.id.menuItem)).getText().toString().equals(menu.getString(R.string.action_settings)))
				entries.performItemClick(row, i, i);
		}
		// The click only records the intent; the settings activity is built from it here.
		settings = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		// Switching tabs posts work to the main looper; idle() runs it so the tab's views exist
		// before they are looked up.
		settings.get().getActionBar().setSelectedNavigationItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		return settings.get();
	}

	/** Back on the settings after a screen it opened finished. */
	void back() {
		// Pausing and resuming runs onResume again, so the settings show what the finished screen
		// stored.
		settings.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View row(ListView list, int position) {
		// A fresh view for the position, not the one on screen, so it reflects the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	static String period(SettingsFragmentActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listViewProfiles);
		return ((TextView) row(list, position).findViewById(R.id.textViewSubitem)).getText().toString();
	}

	/** Taps a Profile tab row and picks the period in SetProfileActivity (0 all, 1 day, 3, 7, 14, 30 days...). */
	void choosePeriod(SettingsFragmentActivity a, int profileRow, int periodRow) {
		click((ListView) a.findViewById(R.id.listViewProfiles), profileRow);
		SetProfileActivity choose = Robolectric.buildActivity(SetProfileActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		click((ListView) choose.findViewById(R.id.listViewSetProfile), periodRow);
		// Picking a period finishes SetProfileActivity; back() then resumes the settings behind
		// it.
		assertTrue(choose.isFinishing());
		back();
	}

	static String text(SettingsFragmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void infoTabShowsTerminalUserAndVehicle() {
		SettingsFragmentActivity a = openSettings(0);
		assertEquals("T100_M1", text(a, R.id.editTextTerminalId));
		assertEquals("Jan Kowalski", text(a, R.id.editTextLoggedAs));
		// The vehicle shows as its side number followed by the registration number in brackets.
		assertEquals("S-11 (WX 1234A)", text(a, R.id.editTextVehicleNr));
		assertEquals("1.0", text(a, R.id.VersionTxtView));
	}

	@Test
	public void periodChosenForStoredAndDefaultProfileShowsAndIsStored() {
		SettingsFragmentActivity a = openSettings(1);
		// WiFi messages: the stored profile 1
		choosePeriod(a, 1, 3);
		// Period row 3 is 7 days, stored as 7 × 1440 = 10080 minutes on the existing profile with
		// id 1.
		assertEquals("7 days", period(a, 1));
		assertEquals(1, ServerFixture.count("synchronization_profiles", "id = 1 AND minutes_past = 10080"));
		// WiFi routes: from default_periods, so a profile is added for it
		choosePeriod(a, 2, 5);
		assertEquals("30 days", period(a, 2));
		// Row 5 is 30 days, 30 × 1440 = 43200 minutes. The new profile row is tied to the group,
		// the user and the terminal.
		assertEquals(1, ServerFixture.count("synchronization_profiles",
				"typ = 'NW' AND group_id = 2 AND minutes_past = 43200 AND user_id = 3 AND terminal_id = ?", "T100_M1"));
	}

	@Test
	public void profileRowsFromStoredAndDefaultPeriodsAndMinutesAsDays() {
		SettingsFragmentActivity a = openSettings(1);
		ListView list = (ListView) a.findViewById(R.id.listViewProfiles);
		// a stored profile (14400 min) wins over WiFi's default (10080); defaults fill the rest
		assertEquals("10 days", period(a, 1));
		assertEquals("14 days", period(a, 2));
		assertEquals("3 days", period(a, 4));
		assertEquals("1 day", period(a, 7));
		// Each row's tag carries its ProfileRowBean. Id -1 marks a row built from a default period
		// that has no stored profile yet.
		ProfileRowBean stored = (ProfileRowBean) row(list, 1).getTag();
		ProfileRowBean fromDefault = (ProfileRowBean) row(list, 8).getTag();
		assertEquals(1, stored.id);
		assertEquals("MSG NW", stored.groupSymbol + " " + stored.synchProfile);
		assertEquals(-1, fromDefault.id);
		assertEquals("ROUTE RB", fromDefault.groupSymbol + " " + fromDefault.synchProfile);
		// 0 minutes: everything kept
		choosePeriod(a, 8, 0);
		assertEquals("All", period(a, 8));
		// Choosing a period on a default row inserts a profile for that row's type and group, as
		// the 30-day case above does.
		assertEquals(1, ServerFixture.count("synchronization_profiles", "typ = 'RB' AND group_id = 2 AND minutes_past = 0"));
	}

	@Test
	public void bluetoothTabOpensBeforeTheRecorderClientExists() {
		SettingsFragmentActivity a = openSettings(0);
		SkautClient client = SkautClient.skautClient;
		// The static client is cleared only while the tab is switched. The finally block restores
		// it for later tests that share the static.
		SkautClient.skautClient = null;
		try {
			a.getActionBar().setSelectedNavigationItem(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, a.findViewById(R.id.bluetoothDataSwitch).getVisibility());
		} finally {
			SkautClient.skautClient = client;
		}
	}

	/** The next whole frame the app wrote to the device. */
	static byte[] frame(InputStream in) throws Exception {
		// Polls until the three header bytes are readable.
		ServerFixture.await("a frame from the app", () -> {
			try {
				return in.available() >= 3;
			} catch (Exception e) {
				return false;
			}
		});
		byte[] head = new byte[3];
		in.read(head);
		// Total length is the 16-bit value in bytes 1 and 2, low byte first, plus 5. The sync
		// frame below holds 7 there, giving 12. The & 0xFF stops bytes above 127 from going
		// negative.
		byte[] f = new byte[(head[1] & 0xFF) + (head[2] & 0xFF) * 256 + 5];
		System.arraycopy(head, 0, f, 0, 3);
		// read may return fewer bytes than asked for, so it loops until the frame is full.
		for (int n = 3; n < f.length; )
			n += in.read(f, n, f.length - n);
		return f;
	}

	@Test
	public void pairedDeviceChosenIsStoredShownAndTheRecorderConnects() throws Exception {
		// The bonded device is set up before settings open, so the device list finds it.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice recorder = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(recorder).setName("Skaut 7");
		shadowOf(adapter).setBondedDevices(Collections.singleton(recorder));
		SettingsFragmentActivity a = openSettings(2);

		a.findViewById(R.id.AddDevice).performClick();
		// AddDevice opens BluetoothDevicesActivity, which lists the adapter's bonded devices: only
		// the one set above.
		BluetoothDevicesActivity devices = Robolectric.buildActivity(BluetoothDevicesActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = (ListView) devices.findViewById(R.id.BTList);
		assertEquals(1, list.getCount());
		click(list, 0);
		back();
		// Choosing the device stores its MAC under BTmac; the name shows once the settings resume.
		assertEquals("00:11:22:33:44:55", Config.GetValue("BTmac"));
		assertEquals("Skaut 7", text(a, R.id.btDeviceText));

		Switch data = (Switch) a.findViewById(R.id.bluetoothDataSwitch);
		// Turning data on stores is_skaut as 1 and makes the app connect to the stored device.
		data.setChecked(true);
		assertEquals("1", Config.GetValue("is_skaut"));
		// the SPP socket the app opens: the test's streams play the recorder
		InputStream fromApp = shadowOf(recorder.createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"))).getOutputStreamSink();
		// The first frame the app writes is checked only by its length and two of its bytes.
		byte[] sync = frame(fromApp);
		assertEquals(12, sync.length);
		assertEquals(0x28, sync[8]);
		assertEquals(0x0A, sync[9]);
		data.setChecked(false);
		// Turning data off stores is_skaut as 0 again.
		assertEquals("0", Config.GetValue("is_skaut"));
	}
}
