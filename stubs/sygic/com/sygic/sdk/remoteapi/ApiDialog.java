/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import com.sygic.sdk.remoteapi.exception.GeneralException;

public class ApiDialog {
	/** The message last shown. */
	public static String lastMessage;

	/** Shows the message; with buttons there is nobody to press one, so 0 (no button) returns. */
	public static int showMessage(String message, int buttons, boolean modal, int maxTime) throws GeneralException {
		Api.check();
		lastMessage = message;
		return 0;
	}
}
