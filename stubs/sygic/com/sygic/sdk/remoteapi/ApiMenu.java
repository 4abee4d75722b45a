/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import com.sygic.sdk.remoteapi.exception.GeneralException;

public class ApiMenu {
	/** The last menu command as "menu;command". */
	public static String lastCommand;

	public static void onMenuCommand(int menuId, int commandId, int maxTime) throws GeneralException {
		Api.check();
		lastCommand = menuId + ";" + commandId;
	}
}
