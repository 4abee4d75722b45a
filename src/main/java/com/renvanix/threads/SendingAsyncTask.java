/*
 * Sends one action and command through a BaseClientServerAndroid client on an AsyncTask worker,
 * with a static helper that waits for the reply.
 */
package com.renvanix.threads;

import com.renvanix.baseclienttest.BaseClientServerAndroid;

public class SendingAsyncTask extends SendingAbstractAsyncTask<String>
{
	protected String cmd;
	protected String action;
	protected BaseClientServerAndroid client;

	public SendingAsyncTask(BaseClientServerAndroid client)
	{
		this.client = client;
	}
	public static String send(BaseClientServerAndroid client, String action, String cmd)
	{
		SendingAsyncTask task = new SendingAsyncTask(client);
		task.execute(action, cmd);
		// execute runs onPreExecute before returning, so inProgress is already true here; the loop
		// checks every 100 ms and ignores interrupts.
		while(task.inProgress()){try {Thread.sleep(100);}catch(InterruptedException e){}}
		return task.getResponse();
	}

	@Override
	protected String doInBackground(String... params)
	{
		action   = params[0];
		cmd        = params[1];
		String r = response = client.Send(action, cmd);
		inProgress = false;
		return r;
	}
}
