/*
 * Holds a package-visible Bluetooth socket field; GetBluetoothSocket returns nothing.
 */
package com.renvanix.bluetooth;

import android.bluetooth.BluetoothSocket;

public class SkautMethods {

	BluetoothSocket socket;

	public void GetBluetoothSocket() {
	}

}
