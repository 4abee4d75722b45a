/*
 * Runs a foreground service that keeps a persistent notification while it starts the background
 * communication work. onCreate saves the first instance in a static field and prepares a
 * notification builder and a dedicated handler thread; only the first onStartCommand posts a
 * message to it. The handler goes foreground, creates the SkautClient, connects the TCP client,
 * starts a thread that replays buffered actions once the client is authorized, starts the
 * geolocation process and then stays in a sleep loop. Static methods let other code switch the
 * notification text through the saved instance.
 */
package com.fs.communal.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.fs.communal.activities.R;
import com.renvanix.bluetooth.SkautClient;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.clientTCP.FrameAnswer;
import com.renvanix.db.Buffer;
import com.renvanix.processes.GeolokalizacjaProcess;
import com.renvanix.threads.ManagedThread;

import java.util.List;

public class BackgroundService extends Service{

	/**
	 * One id for startForeground and every notify, so each update replaces the same notification.
	 */
	private final int MAIN_ID = 2; 

	private Notification.Builder builder;
	private NotificationManager notifyManager;
	/**
	 * Static methods do nothing while this is null.
	 */
	private static BackgroundService service = null;
	/**
	 * Seconds left before the sending notification is switched back to the default.
	 */
	private static int inProgressCount = 0;

	private static final String DEFAULT_TITLE = "FS.frameLOGIC communal";
	private static final String DEFAULT_TEXT = "Communication service";

	private static final String SENDING_DATA_TEXT = "Sending data in progress...";
	private static final String SENDING_GEO_TEXT = "Sending geolocalization data in progress...";

	private static String getDefaultTitle()
	{
		return DEFAULT_TITLE;
	}
	
	private static String getDefaultText()
	{
		return DEFAULT_TEXT;
	}			

	private static String getSendingDataText()
	{
		return SENDING_DATA_TEXT;
	}		

	private static String getSendingGeoText()
	{
		return SENDING_GEO_TEXT;
	}		

	/**
	 * Each call resets the countdown to 5, but a thread is started only when none is counting
	 * down; it shows the sending text, decrements once a second and restores the default when it
	 * reaches zero. Calls at 0 s and 3 s keep the text until about 8 s.
	 */
	public static void sendingInProgress()
	{
		boolean isRunning = inProgressCount > 0;
		inProgressCount = 5;
		
		if (isRunning == false)
		{
			new ManagedThread(new Runnable() {            
				@Override
				public void run() 
				{
					BackgroundService.updateNotification(BackgroundService.EventType.START_SENDING);
					while (inProgressCount > 0)
					{
						try 
						{
							Thread.sleep(1000);
						} 
						catch (InterruptedException e) 
						{
						}
						inProgressCount--;
					}
					BackgroundService.updateNotification(BackgroundService.EventType.STOP_SENDING);
				}
			}).start();
		}
	}
	
		
	public static enum EventType { DEFAULT, START_GEO, STOP_GEO, START_SENDING, STOP_SENDING };
	/**
	 * Does nothing until onCreate has stored an instance.
	 */
	public static void updateNotification(EventType eType)
	{
		if (service != null)
		{
			String title = getDefaultTitle();
			String text = getDefaultText();		
			
			// START_SENDING and START_GEO show an indeterminate progress bar with a sending text.
			// Every other event restores the default text with no bar.
			switch (eType)
			{
			case START_GEO:
				text = getSendingGeoText();
				service.updateNotification(title, text, 0, 0, true);
				break;
				
			case START_SENDING:
				text = getSendingDataText();
				service.updateNotification(title, text, 0, 0, true);
				break;
				
			case STOP_GEO:
			case STOP_SENDING:
			case DEFAULT:
			default:
				service.updateNotification(title, text, 0, 0, false);
				break;
			}
		}
	}
	
    private final class ServiceHandler extends Handler 
    {
        public ServiceHandler(Looper looper) 
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) 
        {
        	// FLAG_NO_CLEAR stops the user from clearing the notification that keeps the service
        	// in the foreground.
        	Notification note = updateNotification(getDefaultTitle(), getDefaultText(), 0, 0, false);
           	note.flags |= Notification.FLAG_NO_CLEAR;
        	startForeground(MAIN_ID, note);        	
        	
      		boolean isWorking = true;
        	
      		SkautClient.skautClient = new SkautClient();
      		
			final ClientTCP clientTCP = ClientTCP.getInstance();
			clientTCP.connect();

	        // Sends stored actions in order; each waits for authorization, and the loop stops at
	        // the first failed answer so that action and the rest stay stored.
	        Thread bufferedActionsThread = new Thread(new Runnable() 
    		{
    			public void run() 
    			{
    				List<Buffer> buffers = Buffer.getBufferedActions();
    				
    				BackgroundService.this.updateNotification(getDefaultTitle(), getSendingDataText(), 0, 0, true);
    				
    				for (Buffer buffer : buffers)
    				{
    					// wait until the TCP client is authorized before sending buffered actions
    					while (ClientTCP.isAuthorization == false)
    					{
    						try 
    						{
								Thread.sleep(1000);
							}
							catch (InterruptedException e) 
							{
								e.printStackTrace();
							} 					
    					}
        				FrameAnswer answer = clientTCP.send(buffer.action_name, buffer.params, false, true, buffer.user_id, buffer.frame_nr);
        				if (answer.success == false)
        				{
        					break;
        				}
        				// Removed only after a successful answer, so unsent actions remain in the
        				// buffer.
        				Buffer.delete(buffer.id);
    				}
    				
    				// Restores the default text whether the loop finished or stopped at a failure.
    				BackgroundService.this.updateNotification(getDefaultTitle(), getDefaultText(), 0, 0, false);
    			}
    		});	
    		bufferedActionsThread.start();	    			  
	        
        	GeolokalizacjaProcess.start();

          	while (isWorking)
        	{
        		try 
        		{
        			Thread.sleep(10000);
        		}
        		catch (InterruptedException e)
        		{
        		}   
        	}
            stopSelf(msg.arg1);
        }
    }    
    
	/**
	 * Reuses the one builder, so every field is set on each call; max 0 and progress 0 with
	 * indeterminate false hide the bar. The built notification is returned so startForeground can
	 * use it.
	 */
	public Notification updateNotification(String title, String subTitle, int max, int progress, boolean indeterminate)
	{		
		builder
			.setContentTitle(title)
			.setContentText(subTitle)
			.setSmallIcon(R.drawable.application_icon)
			.setProgress(max, progress, indeterminate);

		Notification note = builder.build();			
		notifyManager.notify(MAIN_ID, note);
		return note;
	}
    
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;

    @Override
    public void onCreate() 
    {
    	if (service == null)
    	{
    		service = this;
    	}
    	
    	notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Notification.Builder(this);
		
		// Separate looper thread so the long blocking handler work stays off the main thread.
		HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_FOREGROUND);
		thread.start();
    
    	mServiceLooper = thread.getLooper();
    	mServiceHandler = new ServiceHandler(mServiceLooper);
    	
    	super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Only the first start posts the setup message; later starts do nothing and are not
    	// restarted.
    	if (startId > 1)
		{
			return START_NOT_STICKY;
		}

        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);

        // If the system kills the service, it restarts it and delivers the same intent again.
        return START_REDELIVER_INTENT;
    }
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		updateNotification("Service done", "Service has been finished!", 0, 0, false);		
	}	
}
