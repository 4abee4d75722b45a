/*
 * Callback run as synchronization progress changes, receiving the current event data.
 */
package com.renvanix.listeners;

public interface OnSynchronizationProcessChangedListener {
	public void onSynchronizationProcessChanged(SynchronizationEventArgs e);
}
