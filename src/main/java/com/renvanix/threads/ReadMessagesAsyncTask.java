/*
 * Polls the server in a loop for the current user's incoming messages, stamps each fetched row
 * with a received time, and alerts the user when any arrived. The loop runs on the task's own
 * thread until isProgress goes false; isRunning pauses the query but not the sleep between rounds.
 * The alert depends on app state: a notification when the app is in the background, a refresh of a
 * visible talk or chat screen, or else a popup plus a message through the navigation helper.
 */
package com.renvanix.threads;

import android.app.Activity;
import android.util.Log;

import com.fs.communal.activities.BaseActivity;
import com.fs.communal.activities.ChatActivity;
import com.fs.communal.activities.TalkActivity;
import com.renvanix.baseclienttest.ClientServer;
import com.renvanix.baseclienttest.DataParser;
import com.renvanix.db.DBResultSet;
import com.renvanix.db.Messages;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.navigation.SygicApi;

import java.util.Date;
import java.util.List;

public class ReadMessagesAsyncTask extends ActivityThreadTask<Activity, List<Messages>, Void, Void>
{
	public boolean hasIsRunned = false;
	public boolean isProgress = false;
	private boolean    isRunning    = false;
	/**
	 * Shared by all instances and read before each sleep, so a change takes effect at the next
	 * pause; after setShortInterval a round repeats about every 3 seconds plus query time.
	 */
	private static int interval = 30000;
	public static void setShortInterval()
	{
		interval = 3000; //3 SEC
	}
	public static void restartInterval()
	{
		interval = 30000; //30 SEC
	}
	public static void setCustomInterval(int milisecs)
	{
		interval = milisecs;
	}
	public ReadMessagesAsyncTask(Activity activity)
	{
		super(activity);
	}

	@Override
	protected void onPreExecute(Activity object)
	{
		super.onPreExecute(object);
		// These flags are set on the thread calling runTask, before start, so the loop sees
		// isProgress true on its first check.
		hasIsRunned = true;
		isProgress  = true;
		isRunning   = true;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		while(isProgress)
		{
			if(isRunning)
			{
				ClientServer clientServer = ClientServer.CreateFromContener();

				try
				{
					DataParser dp = new DataParser(clientServer.Send("6202", "S;1;2;4;5;W;3;=;" + Config.currentUser.id + ";A;6;is;"));

					dp.classesStructure = new Class[]{String.class, String.class, String.class, String.class};

					DBResultSet dbrs = dp.toResultSet();

					boolean newMessages = false;

					// Each row holds four string columns read by index 0 to 3; the id is parsed to
					// an int for the update that stamps that row with the current time.
					while (dbrs.rowExists())
					{
						String now = Config.GetCurrentTimeString();
						Date   nowDate = (Date) Helper.convertToType(now, Date.class);

						int      id       = (Integer) Helper.convertToType((String) dbrs.get(0, String.class), Integer.class);
						int      senderId   = (Integer) Helper.convertToType((String) dbrs.get(1, String.class), Integer.class);
						String   text          = (String) dbrs.get(2, String.class);
						Date     date         = (Date)    Helper.convertToType((String) dbrs.get(3, String.class), Date.class);
						clientServer.ExecuteUpdate("UPDATE messages.messages SET data_odbioru = '" + now + "' WHERE id = '" + id + "';");

						dbrs.next();
						if(newMessages == false) { newMessages = true; }
					}

					// newMessages becomes true once at least one row was read, so an empty result
					// skips every alert.
					if(newMessages)
					{
						int countUnreaded = Messages.getCountOfUnreadedMsgById(Config.currentUser.id);

						//show notification
						if(Config.isApplicationBroughtToBackground())
						{
							BaseActivity.createNotification("Nowa wiadomo\u0153\u00e6", "Masz nieodczytane wiadomo\u0153ci: " + countUnreaded, BaseActivity.RestoreToPage.Chat);
						}
						else
						{
							//if activity is talk activity - refresh
							//if activity is chat activity   - refresh
							//if other                       - show popup

							if(Config.getVisibleActivity() != null)
							{
								// Classes are compared exactly, so a subclass of TalkActivity or
								// ChatActivity falls through to the popup branch.
								if(Config.getVisibleActivity().getClass().equals(TalkActivity.class))
								{
									final TalkActivity talkActivity = (TalkActivity) Config.getVisibleActivity();

									talkActivity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											talkActivity.Refresh();
										}
									});
								}
								else if(Config.getVisibleActivity().getClass().equals(ChatActivity.class))
								{
									final ChatActivity chatActivity = (ChatActivity) Config.getVisibleActivity();

									chatActivity.runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											chatActivity.Refresh();
										}
									});
								}
								else
								{
									Config.getVisibleActivity().runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											BaseActivity.countOfUnreadedMsg = countUnreaded;
											BaseActivity.showPopUp(true);
										}
									});

									if(SygicApi.isForeground())
									{
										SygicApi.showMessage("Masz nowe wiadomo\u0153ci w aplikacji. Chcesz wy\u00b3\u00b9czy\u00e6 nawigacj\u00ea i przej\u0153\u00e6 do aplikacji?");
									}
								}
							}
						}
					}
				}
				catch(Exception e)
				{
					// Any failure in a round is logged and swallowed, and the loop goes on to its
					// sleep and the next round.
					if(e != null && e.getMessage() != null)
					{
						Log.d("EXC", e.getMessage());
					}
				}
			}

			try
			{
				Thread.sleep(interval);
			}
			catch(InterruptedException e)
			{
				// An interrupt is only printed and the loop keeps running; only isProgress going
				// false ends it.
				e.printStackTrace();
			}
		}

		return null;
	}

	public void startThread()
	{
		isProgress = true;
		isRunning  = true;
	}
	/**
	 * The loop exits after its current round and sleep; once it has returned, setting the flags
	 * again does not restart it.
	 */
	public void stopThread()
	{
		isProgress = false;
	}
	public void pauseThread()
	{
		if(isProgress && isRunning)
		{
			isRunning = false;
		}
	}
	/**
	 * Resumes querying after a pause; it never sets isProgress, so after stopThread it changes
	 * only isRunning.
	 */
	public void runThread()
	{
		if(isProgress == false || isRunning == false)
		{
			isRunning = true;
		}
	}
}
