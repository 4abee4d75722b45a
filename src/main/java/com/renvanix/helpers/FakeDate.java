/*
 * Keeps an app-wide clock that ticks locally once a second and resyncs with a server from time to
 * time. getDateFromServer returns device time until UpdateDateTimeTH has started its single
 * background thread. Each second that thread adds 1000 ms, or, once the simulated time passes
 * synchDT, starts a helper thread that sends "NOW" through ClientTCP and parses the first answer
 * line with Config.parseDate. Setting stopUpdateDateTime ends the loop within about a second.
 */
package com.renvanix.helpers;

import com.renvanix.clientTCP.ClientTCP;

import java.util.Calendar;
import java.util.Date;

public class FakeDate
{
	static volatile Date fakeDateFromServer;

	public static Date getDateFromServer()
	{
		return fakeDateFromServer == null ? Calendar.getInstance().getTime() : fakeDateFromServer;
	}

	public static volatile boolean stopUpdateDateTime;

	public static boolean isSending = false;
	static Thread updateDateTimeTH;
	public static void UpdateDateTimeTH()
	{
		// The flag is cleared before the liveness check, so calling this while the thread still
		// runs cancels a pending stop instead of starting a second thread.
		stopUpdateDateTime = false;
		if (updateDateTimeTH != null && updateDateTimeTH.isAlive())
			return;
		updateDateTimeTH = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// ustawiam date poczatkowa ...
				fakeDateFromServer = Calendar.getInstance().getTime();

				final Date synchDT = Calendar.getInstance().getTime();

				while(!stopUpdateDateTime)
				{
					// Right after start the clock equals synchDT, so the first tick adds a second
					// and the next iteration requests a sync.
					if (fakeDateFromServer.getTime() > synchDT.getTime())
					{
						// synchronizuj date
						if (!isSending) {
							isSending = true;

							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {

									try {
										String date = ClientTCP.getInstance().send("NOW", "", false).answer.get(0);
										fakeDateFromServer = Config.parseDate(date);
										// After a successful answer, the next sync is due 600000
										// ms (ten minutes) of simulated time later.
										synchDT.setTime(fakeDateFromServer.getTime() + 600000L);
										isSending = false;
									} catch (Exception e) {
										isSending = false;
									}

								}
							});
							thread.setName("sendNOWtoServerTH");
							thread.start();
						} else
							fakeDateFromServer.setTime(fakeDateFromServer.getTime() + (1 * 1000));				// jesli synch nie nastapi, symuluj kolejna sekunde ...
					} else
					{
						// dodaj 1 sekundę do symulowanego czasu ...
						fakeDateFromServer.setTime(fakeDateFromServer.getTime() + (1 * 1000));
					}
					try
					{
						Thread.sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		updateDateTimeTH.setName("updateDateTimeTH");
		updateDateTimeTH.start();
	}
}
