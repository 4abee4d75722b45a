/*
 * Runs a ThreadTask with no thread switching: onPreExecute runs on the thread calling runTask, and
 * the progress and finish callbacks run on the task's own worker thread.
 */
package com.renvanix.threads;

public abstract class ProcessThreadTask<PreInvokingType, ProgressInvokingType, FinishInvokingType, ProgressType, ParamsType, ResultType> extends ThreadTask<PreInvokingType, ProgressInvokingType, FinishInvokingType, ProgressType, ParamsType, ResultType>
{

	public ProcessThreadTask(PreInvokingType preInvokingObject, ProgressInvokingType progressInvokingObject, FinishInvokingType finishInvokingObject)
	{
		super(preInvokingObject, progressInvokingObject, finishInvokingObject);
	}

	@Override
	protected void publishProgress(ProgressType... params)
	{
		// Unlike the activity variant this is not final, so a subclass may route progress
		// elsewhere.
		onProgressUpdate(progressInvokingObject, params);
	}
	@Override
	protected final void endTask(ResultType result)
	{
		onPostExecute(finishInvokingObject, result);
	}
	@Override
	public final void runTask(ParamsType... params)
	{
		this.params = params;
		onPreExecute(preInvokingObject);
		start();
	}

}
