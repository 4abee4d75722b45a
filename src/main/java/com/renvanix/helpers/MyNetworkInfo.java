/*
 * Reports the device's network state through the ConnectivityManager reached from
 * Config.appContext, so that context must be set before either method runs. One method builds a
 * short code string, the other gives a yes/no answer.
 */
package com.renvanix.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvanix.bluetooth.SkautClient;

public class MyNetworkInfo {

	// Network: network type
	// R: Roaming
	// B: Bluetooth connected
	// W: Wireless connected
	public static enum ConnectionType {NW, NG, RB, RW}

	/**
	 * Wi-Fi being available wins over mobile. A roaming mobile link returns its subtype name
	 * between markers, as in "NG;" + subtype + ";R". Both other paths return "NG".
	 */
	public static String getConnectionType() {
		final ConnectivityManager connManager =
				(ConnectivityManager)Config.appContext
								   .getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		final NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mWifi.isAvailable()) {
			return "NW";
		}

		if (mMobile != null) {
			if (mMobile.isRoaming()) {
				return "NG;" + mMobile.getSubtypeName() + ";R";
			}
		}

		return "NG";
	}

	public static boolean isConnected() {
		final ConnectivityManager connManager =
				(ConnectivityManager)Config.appContext
								   .getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		final NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// True when Wi-Fi or mobile is connected, or when the SkautClient.IsConnect flag is set.
		return (mWifi.isConnected() || (mMobile != null && mMobile.isConnected()) || SkautClient
				.IsConnect);

	}
}
