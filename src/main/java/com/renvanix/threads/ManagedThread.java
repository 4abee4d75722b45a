/*
 * Installs an uncaught-exception handler on threads and reports each failure to a server through
 * ClientTCP. Both constructors pass the new thread to setDefaultExcHandler. Its handler stores the
 * throwable, logs it and calls SaveException, which formats the trace with GetStack and sends it
 * from a separate short-lived thread.
 */
package com.renvanix.threads;

import android.util.Log;

import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

public class ManagedThread extends Thread
{
	public ManagedThread(Runnable runnable)
	{
		super(runnable);
		setDefaultExcHandler(this);
	}

	public ManagedThread(Runnable runnable, String threadName)
	{
		super(runnable, threadName);
		setDefaultExcHandler(this);
	}

	public static void setDefaultExcHandler(Thread th)
	{
		// A per-thread handler is set only when no JVM-wide default handler exists; otherwise
		// nothing is installed here.
		if (getDefaultUncaughtExceptionHandler() == null)
		{
			try
			{
				th.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
				{
					@Override
					public void uncaughtException(Thread thread, Throwable ex)
					{
						// Keeps the last uncaught throwable in the static field lastUncaughtException.
						lastUncaughtException = ex;

						if (ex != null && ex.getMessage()!= null)
						{
							Log.d("uncaught", ex.getMessage());
							SaveException(ex.getMessage(), thread.getName(), ex.getStackTrace());
						}
						else
						{
							Log.d("uncaught", String.valueOf(ex));
							SaveException(String.valueOf(ex), Thread.currentThread().getName(), ex.getStackTrace());
						}
					}
				});
}
			catch (Exception e)
			{
				Log.d("uncaught", e.getMessage());

				// An exact NullPointerException is reported by name, since its message may be
				// null; its subclasses still go through getMessage.
				if (!e.getClass().equals(NullPointerException.class))
				{
					SaveException(e.getMessage(), Thread.currentThread().getName(), e.getStackTrace());
				}
				else
				{
					SaveException("NullPointerException", Thread.currentThread().getName(), e.getStackTrace());
				}
			}
		}
	}

	static Throwable lastUncaughtException;

	static void SaveException(String EXC_message, String threadName, final StackTraceElement[] stackTraceArray)
	{
		String stackTrace = GetStack(EXC_message, stackTraceArray).toString();
		// The payload is threadName;time;trace, with the trace already joined by <br> markers.
		String textTosend = String.format("%s;%s;%s",threadName, Config.GetCurrentTimeString(), stackTrace);
		final ClientTCP client = ClientTCP.getInstance();

		// The send runs on its own thread, so a blocking network call does not run inside the
		// handler itself.
		Thread th = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				client.send("ADD_EXC", textTosend, true);
			}
		});

		th.start();
		Helper.Sleep(500);
	}

	public static StringBuilder GetStack(String EXC_message, StackTraceElement[] stackTraceArray)
	{
		StringBuilder sb = new StringBuilder();

		// String.valueOf turns a null message into the text null, so the first entry is always
		// present.
		sb.append(new StringBuilder(String.valueOf(EXC_message)).append("<br>").toString());

		for (StackTraceElement l : stackTraceArray)
		{
			if(l.getClassName().contains("com.") && !l.getMethodName().equals("ToLog") && !l.getMethodName().equals("GetStack"))
			{
				String line = new StringBuilder(l.getClassName()).append("->").append(l.getMethodName()).append("->").append("Line:").append(l.getLineNumber()).append("<br>").toString();
				sb.append(line);
			}
		}

		return sb;
	}
}
