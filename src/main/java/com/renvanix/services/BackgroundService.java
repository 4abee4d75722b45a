package com.renvanix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.fs.communal.activities.LoginActivity;
import com.fs.communal.activities.R;
import com.renvanix.bluetooth.SkautClient;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.clientTCP.FrameAnswer;
import com.renvanix.db.Buffer;
import com.renvanix.processes.GeolokalizacjaProcess;
import com.renvanix.threads.ManagedThread;

import java.util.List;

/**
 * TCP connection service which sends and receive data from the system server
 */
public class BackgroundService extends Service
{

	public enum EventType
	{
		DEFAULT, START_GEO, STOP_GEO, START_SENDING, STOP_SENDING
	};

	private static String getDefaultTitle() {
		return "FS.frameLOGIC transport";
	}

	private static String getDefaultText() {
		return "Communication service";
	}

	private static String getSendingDataText() {
		return "Sending data in progress...";
	}
	private static String getSendingGeoText() {
		return "Sending geolocalization data in progress...";
	}

	/**
	 * Seconds left before the sending text is cleared. Each sendingInProgress call resets it to 5,
	 * so the text stays until about 5 s after the last call.
	 */
	private static int inProgressCount = 0;

	public static void sendingInProgress() {
		boolean wasInProgress = inProgressCount > 0;
		inProgressCount = 5;
		// Only a call made while the count is 0 starts the countdown thread. Later calls just
		// extend the running countdown.
		if (!wasInProgress)
			new ManagedThread(new Runnable() {
				@Override
				public void run() {
					updateNotification(EventType.START_SENDING);
					while (inProgressCount > 0) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						inProgressCount -= 1;
					}
					updateNotification(EventType.STOP_SENDING);
				}
			}).start();
	}

	private static BackgroundService service = null;
	private static int NOTIFICATION_ID = 0;

	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;
	private Notification.Builder builder;
	private NotificationManager notifyManager;

	private final int MAIN_ID = 1;

	private final class ServiceHandler extends Handler
	{
		public ServiceHandler(Looper looper)
		{
			super(looper);
		}

		/**
		 * Runs once for the accepted start. It puts the service in the foreground under MAIN_ID,
		 * connects, replays buffered actions and starts geolocation.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			Notification note = updateNotification(getDefaultTitle(),
					getDefaultText(), 0, 0, false);
			// FLAG_NO_CLEAR keeps the user from swiping the foreground notification away.
			note.flags |= Notification.FLAG_NO_CLEAR;

			startForeground(MAIN_ID, note);

			boolean inProgress = true;

			SkautClient.skautClient = new SkautClient();
			final ClientTCP clientTCP = ClientTCP.getInstance();
			clientTCP.connect();

			Thread bufferedActionsThread = new Thread(new Runnable() {

				@Override
				public void run() {

					List<Buffer> buffers = Buffer.getBufferedActions();
					updateNotification(getDefaultTitle(),
							getSendingDataText(), 0, 0, true);
					// Actions are replayed in stored order, each sent only after authorization. A
					// failed send ends the loop, so that action and every later one stay buffered
					// in order for the next attempt.
					for (Buffer buffer : buffers) {
						// Polls once a second until the TCP client reports authorization.
						while (!ClientTCP.isAuthorization) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						FrameAnswer answer = clientTCP.send(
								buffer.action_name, buffer.params, false, true,
								buffer.user_id,buffer.frame_nr);
						if (answer.success)
							Buffer.delete(buffer.id);
						else
							break;
					}
					updateNotification(getDefaultTitle(),
							getDefaultText(), 0, 0, false);
				}
			});
			bufferedActionsThread.start();
			GeolokalizacjaProcess.start();
			// Nothing sets inProgress to false, so this loop keeps the handler thread busy and
			// stopSelf runs only after it ends.
			do
			{
				try
				{
					Thread.sleep(10000);
				} catch (InterruptedException e)
				{
				}
			} while (inProgress);
			// Stop the service using the startId, only if the service is running
			stopSelf(msg.arg1);
		}
	}

	/**
	 * Does nothing until a service instance exists. START_SENDING and START_GEO show their sending
	 * text with an indeterminate bar, while STOP_GEO, STOP_SENDING and DEFAULT restore the default
	 * text without a bar.
	 */
	public static void updateNotification(EventType eType) {
		if (BackgroundService.service != null) {
			String title = getDefaultTitle();
			String text = getDefaultText();

			switch (eType) {
			case START_GEO:
				text = getSendingGeoText();
				BackgroundService.service.updateNotification(title, text, 0, 0, true);
				break;
			case START_SENDING:
				text = getSendingDataText();
				BackgroundService.service.updateNotification(title, text, 0, 0, true);
				break;
			default:
				BackgroundService.service.updateNotification(title, text, 0, 0, false);
			}
		}
	}

	/**
	 * Reuses one builder and MAIN_ID, so each call replaces the foreground notification rather
	 * than adding one. With max 0 and isIndeterminate false, the progress bar is removed.
	 */
	public Notification updateNotification
					(String title, String subTitle, int max, int progress, boolean isIndeterminate) {
		builder.setContentTitle(title)
		.setContentText(subTitle)
		.setSmallIcon(R.drawable.application_icon)
		.setProgress(max,progress,isIndeterminate);
		Notification note = builder.build();
		notifyManager.notify(MAIN_ID, note);
		return note;

	}

	@Override
	public void onCreate()
	{
		// Only the first instance is kept in the static field that the static updateNotification
		// uses.
		if (BackgroundService.service == null)
			BackgroundService.service = this;
		notifyManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Notification.Builder(this);
		// Start up the thread running the service. Note that we create a
		// separate thread because the service normally runs in the process's
		// main thread, which we don't want to block.
		HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_FOREGROUND);
		thread.start();
		
		// Get the HandlerThread's Looper and use it for our Handler 
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		// Geolokalizacja gets its GPS fixes on the looper of the thread that creates it, and the
		// handler thread never returns to its loop, so it is created here on the main thread.
		GeolokalizacjaProcess.initialize();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Start ids above 1 are ignored because the first request's job still occupies the handler
		// thread.
		if (startId > 1) { //the service already started
			return START_NOT_STICKY;
		}
		
		// For each start request, send a message to start a job and deliver the
		// start ID so we know which request we're stopping when we finish the job
		Message msg = mServiceHandler.obtainMessage();
		msg.arg1 = startId;
		mServiceHandler.sendMessage(msg);

		// If we get killed, after returning from here, restart
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// We don't provide binding, so return null
		return null;
	}

	@Override
	public void onDestroy()
	{
		makeNotification("Service done", "Service has been finished!");
	}

	private Notification createNotification(String title, String msg)
	{
		Notification.Builder builder = new Notification.Builder(this)
		.setSmallIcon(android.R.drawable.stat_notify_sync)
		.setContentTitle(title)
		.setContentText(msg);

		// Each finished notice gets the next id, so it does not replace the previous one. The
		// first id used is 1, the same as MAIN_ID.
		NOTIFICATION_ID++;
		//code below will execute when the notification will executed
		Intent targetIntent = new Intent(this, LoginActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notice share one PendingIntent,
		// which is updated in place.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		builder.setLights(Color.BLUE,500, 500);
		// Alternating off/on times in ms, starting with a delay: wait 500, buzz 500, wait 1500,
		// buzz 500, wait 500, buzz 500, wait 1500, which is 5.5 s in all.
		long[] pattern = {500,500,1500,500,500,500,1500};
		builder.setVibrate(pattern);
		builder.setStyle(new Notification.InboxStyle());
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(alarmSound);
		return builder.build();
	}

	private void makeNotification(String title, String msg)
	{
		// Must run before notify below, since createNotification advances NOTIFICATION_ID.
		Notification notification = createNotification(title, msg);

		//Get the notification manager: 
		NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		//Publish the notification:
		nManager.notify(NOTIFICATION_ID, notification);
	}

}
