package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.db.DataSource;
import com.renvanix.db.Default_periods;
import com.renvanix.db.Synchronization_profiles;
import com.renvanix.db.Users;
import com.renvanix.helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		System.out.println("S0 " + System.currentTimeMillis());
		Config.Initialize(RuntimeEnvironment.getApplication());
		Config.SetValue("terminal_id", "7");
		Users u = new Users();
		u.id = 3; u.imie = "Jan"; u.nazwisko = "Nowak";
		Config.currentUser = u;
		Robolectric.buildService(com.renvanix.services.BackgroundService.class).create().startCommand(0, 1);
		long end = System.currentTimeMillis() + 10000;
		while (com.renvanix.bluetooth.SkautClient.skautClient == null && System.currentTimeMillis() < end) Thread.yield();
	}

	static void clickRow(ListView list, int pos) {
		list.measure(0, 0); list.layout(0, 0, 480, 4000);
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, pos);
	}

	@Test
	public void profileTab() {
		DataSource<Default_periods> dp = new DataSource<Default_periods>(Config.appContext, Default_periods.class);
		Default_periods d = new Default_periods(); d.id = 1; d.group_id = 1; d.conn_type = "NW"; d.period = 1440;
		dp.insert(d);
		System.out.println("T0 " + System.currentTimeMillis());
		ActivityController<SettingsFragmentActivity> c = Robolectric.buildActivity(SettingsFragmentActivity.class).setup();
		SettingsFragmentActivity a = c.get();
		a.mViewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) a.findViewById(R.id.listViewProfiles);
		System.out.println("count " + lv.getCount());
		System.out.println("T1 " + System.currentTimeMillis());
		clickRow(lv, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		SetProfileActivity sp = Robolectric.buildActivity(SetProfileActivity.class, i).setup().get();
		clickRow((ListView) sp.findViewById(R.id.listViewSetProfile), 2);
		List<Synchronization_profiles> p = Synchronization_profiles.getProfiles(3, "7");
		System.out.println("profiles " + p.size() + " " + p.get(0).minutes_past + " " + p.get(0).typ + " " + p.get(0).group_id);
		System.out.println("T2 " + System.currentTimeMillis());
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		lv = (ListView) a.findViewById(R.id.listViewProfiles);
		System.out.println("row " + ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.textViewSubitem)).getText());
	}

	static byte[] frame(java.io.InputStream in, long end) throws Exception {
		while (System.currentTimeMillis() < end) {
			if (in.available() >= 3) {
				byte[] h = new byte[3];
				in.read(h);
				int len = (h[1] & 0xFF) + (h[2] & 0xFF) * 256;
				byte[] f = new byte[len + 5];
				System.arraycopy(h, 0, f, 0, 3);
				int n = 3;
				while (n < f.length) n += in.read(f, n, f.length - n);
				return f;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no frame");
	}

	@Test
	public void bluetooth() throws Exception {
		Config.SetValue("is_skaut", "0");
		Config.SetValue("ip", "127.0.0.1");
		Config.SetValue("port_ns", "7002");
		android.bluetooth.BluetoothAdapter ad = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
		shadowOf(ad).setEnabled(true);
		android.bluetooth.BluetoothDevice dev = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(dev).setName("Skaut");
		shadowOf(ad).setBondedDevices(new java.util.HashSet<android.bluetooth.BluetoothDevice>(java.util.Arrays.asList(dev)));
		ActivityController<SettingsFragmentActivity> c = Robolectric.buildActivity(SettingsFragmentActivity.class).setup();
		SettingsFragmentActivity a = c.get();
		a.mViewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.AddDevice).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		BluetoothDevicesActivity b = Robolectric.buildActivity(BluetoothDevicesActivity.class, i).setup().get();
		clickRow((ListView) b.findViewById(R.id.BTList), 0);
		System.out.println("mac " + Config.GetValue("BTmac"));
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("dev " + ((TextView) a.findViewById(R.id.btDeviceText)).getText());
		((android.widget.Switch) a.findViewById(R.id.bluetoothDataSwitch)).setChecked(true);
		android.bluetooth.BluetoothSocket sock = dev.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
		long end = System.currentTimeMillis() + 40000;
		byte[] f;
		while ((f = frame(shadowOf(sock).getOutputStreamSink(), end))[8] != 0x1E || f[9] != 0x46) {
			System.out.println("frame " + java.util.Arrays.toString(f));
			byte[] ack = {2, 6, 0, 1, 1, 3, 0x0A, f[7], 0x0B, 0, 3};
			for (int k = 3; k <= 8; k++) ack[9] ^= ack[k];
			shadowOf(sock).getInputStreamFeeder().write(ack);
		}
		System.out.println("connect " + java.util.Arrays.toString(f));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("info " + ((TextView) a.findViewById(R.id.btInfo)).getText());
	}
}
