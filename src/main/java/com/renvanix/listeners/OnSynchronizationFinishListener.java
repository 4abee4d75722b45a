/*
 * Callback run when a synchronization finishes, receiving its event data.
 */
package com.renvanix.listeners;

public interface OnSynchronizationFinishListener {
	public void onSynchronizationFinish(SynchronizationEventArgs e);
}
