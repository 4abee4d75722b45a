/*
 * Callback pair notified when a connection is made or lost.
 */
package com.renvanix.listeners;

public interface onDisconnectedListener {
	public void onConnect();

	public void onDisconnected();
}
