package com.renvanix.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import com.renvanix.helpers.Exceptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;

/**
 * Static helpers sharing one adapter and one socket; IsEnable, EnableBluetooth and
 * StartDiscoveryBT assign mBluetoothAdapter, and FindBTDevices and RemoveBTDevices use whatever
 * they left there.
 */
public class Bluetooth {

	// KONFIGURACJA dla androida
	private static final int REQUEST_ENABLE_BT = 1;

	static BluetoothAdapter mBluetoothAdapter;
	static BluetoothSocket mmSocket = null;

	// Metoda wyszukiwania sparowanego urzadzenia po adresie MAC
	public static BluetoothDevice FindBTDevices(String mac) {
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();
		// W petli w ramach kolekcji znalezienie urzadzenia o wskazanym adresie
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				String address = device.getAddress();
				if (address.equals(mac)) {
					return device;
				}
			}
		}
		return null;
	}

	// Metoda usuwania wszystkich skojarzonych urzadzen
	// (przez unpairDevice(BluetoothDevice device))
	public static BluetoothDevice RemoveBTDevices() {
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();
		// W petli w ramach kolekcji usuniecie ze skojarzen z telefonem
		// kazdego urzadzenia
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				unpairDevice(device);
			}
		}
		// Always returns null, whatever was unpaired.
		return null;
	}

	/**
	 * Function that unpair a a device This method use a hidden method to unpair
	 * a device, which means it use a sort of weakness in the framework
	 * (functions marked as hidden can be used, but could change between
	 * versions)
	 * 
	 * @param device
	 *            the device to unpair
	 */
	public static void unpairDevice(BluetoothDevice device) {
		try {
			// Lookup and invocation failures are only logged, so the caller cannot tell whether
			// the bond was removed.
			Method removeBond = device.getClass().getMethod("removeBond", (Class[]) null);
			removeBond.invoke(device, (Object[]) null);
			Log.e("BT", "Unpair: " + device.getName());
		} catch (Exception e) {
			Log.e("BT", e.toString());
		}
	}

	public static Boolean IsEnable() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			return mBluetoothAdapter.isEnabled();
		} else
			return false;
	}

	public static void EnableBluetooth(Activity activity) {
		if (activity != null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null) {
				if (!mBluetoothAdapter.isEnabled()) {
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The user's answer comes back to the activity's onActivityResult with request
					// code 1.
					activity.startActivityForResult(enableBtIntent,
							REQUEST_ENABLE_BT);
				}
			}
		}
	}

	public static void DisableBluetooth() {
		// This local shadows the static field, so the shared adapter is not updated here.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {
				// Turns the radio off without asking the user.
				mBluetoothAdapter.disable();
			}
		}
	}

	public static void StartDiscoveryBT() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.startDiscovery();
		}
	}

	/**
	 * Only one connection is held: any earlier socket is closed first. Returns null when Bluetooth
	 * is off, the device is null or the connect fails.
	 */
	public static BluetoothSocket OpenBT(BluetoothDevice mmDevice) {
		BluetoothSocket result = null;
		// IsEnable also refreshes mBluetoothAdapter.
		if (!IsEnable())
			Log.d("BT", "Bluetooth is disable");
		else {
			if (mmDevice != null) {
				if (mmSocket != null) {
					try {
						mmSocket.close();
					} catch (IOException e) {
						Exceptions.ToLog(Bluetooth.class, e);
					}
				}

				// Serial Port Profile (SPP)
				UUID uuid = UUID
						.fromString("00001101-0000-1000-8000-00805f9b34fb");
				try {
					mmSocket = mmDevice
							.createRfcommSocketToServiceRecord(uuid);
					if (mmSocket != null) {
						// Blocks until connected or throws.
						mmSocket.connect();
					}
					OutputStream mmOutputStream = mmSocket.getOutputStream();
					InputStream mmInputStream = mmSocket.getInputStream();
					if (mmInputStream != null && mmOutputStream != null) {
						Log.d("BT", "BT connected");
						result = mmSocket;
					}
				} catch (Exception e1) {
					Exceptions.ToLog(Bluetooth.class, e1);
					Exceptions.ToLog(Bluetooth.class, e1);
					if (mmSocket != null) {
						try {
							mmSocket.close();
						} catch (IOException e) {
							Exceptions.ToLog(Bluetooth.class, e);
						}
					}
					return null;
				}

			}
		}
		return result;
	}
}
