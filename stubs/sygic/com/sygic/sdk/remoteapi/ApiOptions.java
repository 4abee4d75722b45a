/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi;

import com.sygic.sdk.remoteapi.exception.GeneralException;
import com.sygic.sdk.remoteapi.model.Options;

public class ApiOptions {
	/** The options last applied. */
	public static Options options;

	/**
	 * The stub ignores maxTime, while the real call waits at most that long for the navigation app
	 * to answer.
	 */
	public static void changeApplicationOptions(Options changed, int maxTime) throws GeneralException {
		Api.check();
		options = changed;
	}
}
