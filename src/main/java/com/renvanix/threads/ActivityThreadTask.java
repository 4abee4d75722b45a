/*
 * Runs a ThreadTask whose pre, progress and finish targets are all one activity. onPreExecute runs
 * on the thread that calls runTask, while progress updates and the final result are posted to that
 * activity's UI thread with runOnUiThread.
 */
package com.renvanix.threads;

import android.app.Activity;

public abstract class ActivityThreadTask<ActivityType extends Activity, ProgressType, ParamsType, ResultType> extends ThreadTask<ActivityType, ActivityType, ActivityType, ProgressType, ParamsType, ResultType>
{

	public ActivityThreadTask(ActivityType activity)
	{
		// The same activity fills all three slots, so every callback receives it.
		super(activity, activity, activity);
	}

	@Override
	protected final void publishProgress(ProgressType... params)
	{
		((Activity) progressInvokingObject).runOnUiThread(new Runnable()
		{
			public void run()
			{
				onProgressUpdate((ActivityType) progressInvokingObject, params);
			}
		});
	}

	@Override
	public final void runTask(ParamsType... params)
	{
		this.params = params;
		onPreExecute((ActivityType) preInvokingObject);
		start();
	}
	@Override
	protected final void endTask(ResultType result)
	{
		((Activity) finishInvokingObject).runOnUiThread(new Runnable()
		{
			public void run()
			{
				onPostExecute((ActivityType) finishInvokingObject, result);
			}
		});
	}
}
