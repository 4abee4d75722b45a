/*
 * Calls a method, named by a string, on a given object through ReflectHelper on an AsyncTask
 * worker thread, and keeps the returned value for polling. onPreExecute sets inProgress and clears
 * the old response; doInBackground invokes the method and clears inProgress, after which
 * getResponse yields the value.
 */
package com.renvanix.threads;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.renvanix.helpers.ReflectHelper;

public class MethodAsyncTask<Result, InvokingType> extends AsyncTask<Object, Integer, Result>
{
	protected String method;
	protected boolean inProgress;
	protected Result response;
	protected ReflectHelper<InvokingType, Result> reflectHelper;
	protected InvokingType invokigObject;
	protected Toast  toast = null;

	public MethodAsyncTask(String method, InvokingType invokigObject)
	{
		this.invokigObject = invokigObject;
		this.method        = method;
		this.reflectHelper = new ReflectHelper<InvokingType, Result>(invokigObject, method);
	}

	public MethodAsyncTask(String method, InvokingType invokigObject, Class<?>[] parameterTypes)
	{
		this.invokigObject = invokigObject;
		this.method        = method;
		this.reflectHelper = new ReflectHelper<InvokingType, Result>(invokigObject, method, parameterTypes);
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
			// The objects passed to execute become the method's arguments unchanged, and the
			// return value is cast unchecked to Result.
			response   = (Result) reflectHelper.executeMethod(params);
			// inProgress clears when the call returns or throws. After an exception the result
			// passed on is null.
			inProgress = false;
		}
		catch(Exception e)
		{
			Log.d("EXCEPTION", "SendingMethodAsyncTask.doInBackground." + method + ": " + e.getMessage());
			inProgress = false;
		}

		return response;
	}
}
