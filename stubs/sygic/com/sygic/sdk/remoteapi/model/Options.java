/*
 * Stand-in for the navigation app's remote API (no registry serves it): it acts as a running
 * navigation app inside this process and keeps what it was last asked, so that a run can read it.
 * Only the members that SygicApi and StationOrderActivity call.
 */
package com.sygic.sdk.remoteapi.model;

public class Options {
	public String language;
	public String voice;

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
