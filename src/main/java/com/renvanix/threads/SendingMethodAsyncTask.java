/*
 * Invokes a method, named by a string, on a BaseClientServerAndroid client through ReflectHelper
 * on an AsyncTask worker, holding the return value for polling through getResponse and inProgress.
 * The constructor taking parameterTypes passes them to ReflectHelper along with the name; the
 * other passes only the name.
 */
package com.renvanix.threads;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.renvanix.baseclienttest.BaseClientServerAndroid;
import com.renvanix.helpers.ReflectHelper;

public class SendingMethodAsyncTask<Result> extends AsyncTask<Object, Integer, Result>
{
	protected String method;
	protected boolean inProgress;
	protected Result response;
	protected ReflectHelper<BaseClientServerAndroid, Result> reflectHelper;
	protected BaseClientServerAndroid client;
	protected Toast  toast = null;

	public SendingMethodAsyncTask(String method, BaseClientServerAndroid client)
	{
		this.client        = client;
		this.method        = method;
		this.reflectHelper = new ReflectHelper<BaseClientServerAndroid, Result>(client, method);
	}

	public SendingMethodAsyncTask(String method, BaseClientServerAndroid client, Class<?>[] parameterTypes)
	{
		this.client        = client;
		this.method        = method;
		this.reflectHelper = new ReflectHelper<BaseClientServerAndroid, Result>(client, method, parameterTypes);
	}

	public Result getResponse()
	{return inProgress ? null : response;}
	public boolean inProgress()
	{return inProgress;}
	public void setToast(Toast toast){this.toast = toast;}

	@Override
	protected void onPreExecute()
	{
		inProgress = true;
		response   = null;

		if(toast != null)
		{
			toast.show();
		}
	}

	@Override
	protected Result doInBackground(Object... params)
	{
		response = null;

		try
		{
			// The objects given to execute become the method's arguments in order; the result is
			// cast unchecked to Result, so a wrong type surfaces only where the caller uses it.
			response   = (Result) reflectHelper.executeMethod(params);
			// inProgress clears when the call returns or throws. After an exception null is
			// passed on.
			inProgress = false;
		}
		catch(Exception e)
		{
			// Failures are logged, and the task completes with a null result.
			Log.d("EXCEPTION", "SendingMethodAsyncTask.doInBackground." + method + ": " + e.getMessage());
			inProgress = false;
		}

		return response;
	}
}
