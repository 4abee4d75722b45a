/*
 * Shows a title-bar spinner for screens built on FragmentActivity. Each resumed screen installs a
 * ClientTCP in-progress listener, and onPause removes it. The first signal starts a thread that
 * shows the spinner and counts down five seconds; each later signal resets the count, and the
 * spinner hides at zero. Starting or resetting the count also sets SkautClient.skautClient.time to
 * 0 when that client exists.
 */
package com.fs.communal.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.renvanix.bluetooth.SkautClient;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.listeners.OnInProgressListener;

public class BaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede any content; the spinner starts hidden.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		// Set once here; the countdown thread posts through it.
		activity = this;
	}

	Activity activity;

	@Override
	protected void onResume() {
		super.onResume();
		SetTCPListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume installs the listener again; a paused screen keeps no hold on it.
		ClientTCP.onInProgressListener = null;
	}

	/* inprogress */
	void SetTCPListener() {
		ClientTCP.onInProgressListener = new OnInProgressListener() {
			@Override
			public void OnInProgress() {
				if (sendingProgress == null) {
					sendingProgress = new Thread(new Runnable() {

						@Override
						public void run() {
							progressTime = 5;
							// Zeroed with each start of the countdown.
							if (SkautClient.skautClient != null)
								SkautClient.skautClient.time = 0;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setProgressBarIndeterminateVisibility(true);
								}
							});
							while (progressTime > 0) {
								try {
									Thread.sleep(1000);
									progressTime--;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setProgressBarIndeterminateVisibility(false);
								}
							});
							// Cleared so the next signal starts a new thread.
							sendingProgress = null;
						}
					}, "BaseFragment in SendingProgress");
					sendingProgress.start();
				} else {
					progressTime = 5;
					if (SkautClient.skautClient != null)
						SkautClient.skautClient.time = 0;
				}
			}
		};
	}

	Thread sendingProgress = null;
	int progressTime;
}
