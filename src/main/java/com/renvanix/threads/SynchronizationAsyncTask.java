/*
 * Creates a Synchronization on the worker thread and relays its progress events through
 * publishProgress, stamping each with this task's counters.
 */
package com.renvanix.threads;

import android.os.AsyncTask;

import com.renvanix.db.Synchronization;
import com.renvanix.listeners.OnSynchronizationProcessChangedListener;
import com.renvanix.listeners.SynchronizationEventArgs;

public class SynchronizationAsyncTask extends AsyncTask<Void, SynchronizationEventArgs, SynchronizationEventArgs>
{
	protected Synchronization synchronization;

	protected int    synchNr          = 0;
	protected int    synchCount       = 1;
	protected String progressMsg = "";

	@Override
	protected SynchronizationEventArgs doInBackground(Void... voids)
	{
		synchronization = new Synchronization();

		synchronization.setOnSynchronizationProcessChangedListener(new OnSynchronizationProcessChangedListener()
		{
			@Override
			public void onSynchronizationProcessChanged(SynchronizationEventArgs e)
			{
				// The counters are read as each event fires, so later changes show in later
				// events; they start at 0, 1 and an empty message.
				e.synchIndex   = synchNr;
				e.synchCount = synchCount;
				e.progressMsg  = progressMsg;
				publishProgress(e);
			}
		});

		// The result is always null; updates come only through the listener.
		return null;
	}
}
