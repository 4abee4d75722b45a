/*
 * Callback with a single method that signals some work is in progress.
 */
package com.renvanix.listeners;

public interface OnInProgressListener {
	public void OnInProgress();
}
