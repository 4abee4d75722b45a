package com.fs.communal.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.bluetooth.BTAdapter;
import com.renvanix.bluetooth.Bluetooth;
import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista sparowanych urzadzen Bluetooth; wybrane zapisujemy jako BTmac.
 */
public class BluetoothDevicesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_devices);

		List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
		if (Bluetooth.IsEnable()) {
			devices.addAll(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
		}

		ListView listView = (ListView) findViewById(R.id.BTList);
		listView.setAdapter(new BTAdapter(this, R.layout.activity_bt_row, devices));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tag wiersza to urzadzenie (BTAdapter)
				BluetoothDevice device = (BluetoothDevice) view.getTag();
				Config.SetValue("BTmac", device.getAddress());
				SettingsFragmentActivity.btDevice = device;
				finish();
			}
		});
	}
}
