/*
 * Base for AsyncTasks that take string parameters and expose their result by polling: onPreExecute
 * sets inProgress and clears response, and getResponse returns null until a subclass's
 * doInBackground stores response and clears inProgress.
 */
package com.renvanix.threads;

import android.os.AsyncTask;
import android.widget.Toast;

import com.renvanix.baseclienttest.BaseClientServerAndroid;

public abstract class SendingAbstractAsyncTask<Result> extends AsyncTask<String, Integer, Result>
{
	protected boolean inProgress;
	protected Result response;
	protected BaseClientServerAndroid client;
	protected Toast toast = null;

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
		if(toast != null) {toast.show();}
	}

	@Override
	protected abstract Result doInBackground(String... parameters);
}
