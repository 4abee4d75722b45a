/*
 * Wraps a single reading task bound to the visible activity. Start creates the task lazily and
 * runs it, while pause, run and stop forward to it.
 */
package com.renvanix.chat;

import com.renvanix.helpers.Config;
import com.renvanix.threads.ReadMessagesAsyncTask;

/**
 * IMPLEMENTACJA DO SPRAWDZENIA I PEWNIE WYKASOWANIA BODAJE
 */
public class ReadMessages {
	static final ReadMessages readMessages = new ReadMessages();
	ReadMessagesAsyncTask asyncTask;

	public void startReadMsg() {
		if (asyncTask == null) {
			asyncTask = new ReadMessagesAsyncTask(
					Config.getVisibleActivity());
		}
		if (!asyncTask.isProgress) {
			// A task that has already run is replaced by a new one before running again.
			if (asyncTask.hasIsRunned) {
				asyncTask = new ReadMessagesAsyncTask(
						Config.getVisibleActivity());
			}
			asyncTask.runTask();
		}
	}

	public void pauseReadMsg() {
		Thread th = new Thread() {
			@Override
			public void run() {
				super.run();
				asyncTask.pauseThread();
			}
		};
		th.start();
	}

	public void runReadMsg() {
		asyncTask.runThread();
	}

	public void stopReadMsg() {
		asyncTask.stopThread();
	}
}
