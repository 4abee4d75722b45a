/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import android.content.Context;
import android.os.RemoteException;

import com.sygic.sdk.remoteapi.exception.GeneralException;

public class Api {
	private static Api instance;
	private final ApiCallback callback;
	/** True once connected; true again after endApplication only when connected anew. */
	public static boolean running;
	/** True while the app was last asked to be in front. */
	public static boolean foreground;

	private Api(ApiCallback callback) {
		this.callback = callback;
	}

	public static Api init(Context context, String packageName, String serviceName, ApiCallback callback) {
		instance = new Api(callback);
		return instance;
	}

	/** The connected instance; null until init. */
	public static Api getInstance() {
		return instance;
	}

	/**
	 * Calls onServiceConnected synchronously before returning; the real API binds to the
	 * navigation app's service and reports the connection later.
	 */
	public void connect() {
		running = true;
		callback.onServiceConnected();
	}

	/**
	 * Registers nothing here, so onEvent is never called.
	 */
	public void registerCallback() throws RemoteException {
	}

	public void show(boolean bNoAnim) throws GeneralException {
		check();
		foreground = true;
	}

	public static boolean isApplicationRunning(int maxTime) throws GeneralException {
		return running;
	}

	public static boolean isApplicationInForeground(int maxTime) throws GeneralException {
		check();
		return foreground;
	}

	public static void endApplication(int maxTime) throws GeneralException {
		check();
		running = false;
		foreground = false;
	}

	static void check() throws GeneralException {
		if (!running)
			throw new GeneralException("navigation app not connected");
	}
}
