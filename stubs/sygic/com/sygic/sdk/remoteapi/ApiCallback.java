/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

public interface ApiCallback {
	void onServiceConnected();

	void onServiceDisconnected();

	void onEvent(int event_id, String data);
}
