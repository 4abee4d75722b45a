/*
 * A Thread-based task with AsyncTask-like callbacks, each given its own target object for pre,
 * progress and finish. Subclasses implement runTask to store params, call onPreExecute and start
 * the thread; run then calls doInBackground and hands its result to endTask, which decides on
 * which thread onPostExecute runs.
 */
package com.renvanix.threads;

public abstract class ThreadTask<PreInvokingType, ProgressInvokingType, FinishInvokingType, ProgressType, ParamsType, ResultType> extends Thread
{
	protected PreInvokingType      preInvokingObject;
	protected ProgressInvokingType progressInvokingObject;
	protected FinishInvokingType finishInvokingObject;
	protected ParamsType[] params;

	public ThreadTask(PreInvokingType preInvokingObject, ProgressInvokingType progressInvokingObject, FinishInvokingType finishInvokingObject)
	{
		this.preInvokingObject      = preInvokingObject;
		this.progressInvokingObject = progressInvokingObject;
		this.finishInvokingObject   = finishInvokingObject;
	}

	public abstract void runTask(ParamsType... params);
	protected void onPreExecute(PreInvokingType object){};
	protected abstract ResultType doInBackground(ParamsType... params);
	protected void onProgressUpdate(ProgressInvokingType object, ProgressType... params){};
	protected abstract void publishProgress(ProgressType... params);
	protected abstract void endTask(ResultType result);
	protected void onPostExecute(FinishInvokingType object, ResultType result){}
	public final void run()
	{
		// No Runnable target is passed to Thread, so super.run does nothing here; params must be
		// set before start or doInBackground receives null.
		super.run();
		ResultType result = doInBackground(params);
		endTask(result);
	}
}
