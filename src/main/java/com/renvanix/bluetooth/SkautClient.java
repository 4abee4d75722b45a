/*
 * Keeps a server session over a Bluetooth serial link and keeps it alive. The constructor starts
 * three threads: one reads incoming data, one checks the link every 5 s, and one asks for FMS data
 * every 30 s. When the link is down and enabled, the checker opens the socket, synchronizes and
 * connects to the configured ip and port_ns. It then hands authorization to the shared TCP client
 * on its own thread, and only a granted authorization sets IsConnect, clears connecting and starts
 * pinging. The connecting flag is set for each attempt and holds back FMS requests until then.
 */
package com.renvanix.bluetooth;

import android.util.Log;

import com.fs.communal.activities.R;
import com.fs.communal.activities.SettingsFragmentActivity;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Exceptions;
import com.renvanix.helpers.Helper;
import com.renvanix.threads.ManagedThread;

import java.io.IOException;

/**
 * Skaut client
 */
public class SkautClient extends BaseSkautClient{

	public static SkautClient skautClient = null;

	/**
	 * Liczba wysylek zapytania o FMS do skauta ktore nie sie nie powiodly
	 */
	public static int sendFMSReqFail = 0;

	/**
	 * Loop condition of the FMS thread; once cleared, the thread ends after its current 30 s
	 * sleep.
	 */
	public boolean ecoDrivingRequest = false;
	Thread pingThread;
	/**
	 * Set by the ping thread while it runs, and checked by StartPing before it starts a new one.
	 */
	boolean pingRunning;

	boolean mariuszSocketEnable = true;//Czy drugie gniazdo TCP moze probowac laczyc sie z uslugami chatu

	public SkautClient() {
		super();
		clientTCP = ClientTCP.getInstance();
		// Nasluchiwanie przychodzacych danych

		Thread readThread = new ManagedThread(new Runnable() {
			public void run() {
				Read();
			}
		});
		readThread.setName("Nasluchiwanie przychodzcych danych z BT");
		readThread.start();

		Thread connectionCheckThread = new ManagedThread(new Runnable() {
			public void run() {
				CheckBTConnectionTH();
			}
		});
		connectionCheckThread.setName("Sprawdzanie polaczenia z serwerem komunikacyjnym");
		connectionCheckThread.start();

		StartSendCanRequest();

	}

	/**
	 * Wysylanie zapytania co pewien czas o dane z FMS
	 */
	void StartSendCanRequest() {
		ecoDrivingRequest = true;
		Thread fmsRequestThread = new ManagedThread(new Runnable() {
			@Override
			public void run() {
				while (ecoDrivingRequest) {
					try {
						// Requests wait while a connection attempt is open, and connecting is
						// cleared only after authorization succeeds.
						if (!connecting) {
							if (!SendFMSDataReq()) {
								Log.d("SkautData", "SendFMSDataReq FAIL");
								sendFMSReqFail++;
								// Failures accumulate and are not reset on success. On the fourth
								// failure with is_skaut "0", the socket is closed and reopened and
								// the count returns to 0; with any other value the count keeps
								// growing.
								if (sendFMSReqFail > 3) {
									if (Config.GetValue("is_skaut").equals("0")) {
										Log.d("SkautData", "Close and open Bluetooth socket again");
										CloseSocket();
										OpenBT();
										sendFMSReqFail = 0;
									}
								}

							}
						}
						Helper.Sleep( 30000);
					} catch (Exception e) {
						Exceptions.ToLog(this, e);
					}
				}
			}
		});
		fmsRequestThread.setName("Zapytanie o FMS");
		fmsRequestThread.start();
	}

	/**
	 * Zatrzymuje Watek wysylajacy zapytanie o FMS
	 */
	void StopSendCanRequest() {
		ecoDrivingRequest = false;
	}

	/**
	 * Reuses an existing socket and returns true. Otherwise it opens one to the device chosen in
	 * settings and fetches its streams, returning false if either step fails.
	 */
	boolean OpenBT() {

		boolean result = false;
		if (socket == null) {

			socket = Bluetooth.OpenBT(SettingsFragmentActivity.btDevice);

			if (socket == null) {
				Helper.Sleep( 1000);

				AddLog(Config.appContext.getString(R.string.bluetoothNotInRange));
			} else {

				try {
					mmOutputStream = socket.getOutputStream();
					mmInputStream = socket.getInputStream();
				} catch (IOException e) {
					Exceptions.ToLog(this, e);
					return result;
				}
				AddLog(Config.appContext.getString(R.string.bluetoothWithoutTransmission));
				result = true;
			}
		} else
			result = true;
		return result;
	}

	boolean ConnectToSerwerThread() {
		boolean result = false;
		// A failed attempt leaves connecting true, so FMS requests stay paused until a later
		// attempt authorizes.
		connecting = true;
		reason = null;
		if (OpenBT()) {
			AddLog(Config.appContext.getString(R.string.connecting));
			Log.d("SkautData", "Connecting to IP");

			try {
				if (SendSynchronization()) {
					// A refused connect that is not a time out gets one disconnect and one more
					// connect; reason holds the failure text.
					if (SendConnect(Config.GetValue("ip"), Integer.valueOf(Config.GetValue("port_ns")))) {
						Log.d("SkautData", "Connected to IP");
						result = true;
					} else if (!reason.equals("time out")){

						AddLog(Config.appContext.getString(R.string.disconnectingToserver));
						SendDisconnect();
						if (SendConnect(Config.GetValue("ip"), Integer.valueOf(Config.GetValue("port_ns")))) {
							Log.d("SkautData", "Connected to IP");
							AddLog(Config.appContext.getString(R.string.connectingSendAuthorization));
							result = true;
						} else if (!reason.equals("time out")){

							AddLog(Config.appContext.getString(R.string.skautRejectedConnect));
						}
					}
				} else {
					AddLog(Config.appContext.getString(R.string.waitForSkaut));
					// A failed synchronization waits 10 s here, plus 5 s in the check loop, before
					// the next try.
					Helper.Sleep( 10000);

				}
			} catch (IOException e) {
				Exceptions.ToLog(this, e);
			}
		}
		return result;
	}

	/**
	 * Co 5 sekund sprawdza polaczenie i w razie potrzeby laczy sie z serwerem przez BT
	 */
	void CheckBTConnectionTH() {
		while (true) {
			Helper.Sleep( 5000);
			// Authorization is cleared and the disconnect is reported to the TCP client before
			// reconnecting. The flag below marks that the second socket needs a refresh once the
			// link is back.
			if (!IsConnect && isEnable) {
				ClientTCP.isAuthorization = false;
				clientTCP.onDisconnected();
				mariuszSocketEnable = false;

				if (ConnectToSerwerThread()) {

					Thread th = new ManagedThread(new Runnable() {
						@Override
						public void run() {
							Log.d("SkautData", "Send autoryzation to BT");
							ClientTCP.isAuthorization = clientTCP.Authorization(Config.GetValue("terminal_id"),true, true);
							// A refused authorization leaves the link down, so the next check connects again.
							if (ClientTCP.isAuthorization) {
								IsConnect = true;
							} else
								return;

							Log.d("SkautData", "Connection and autorization");
							AddLog(Config.appContext.getString(R.string.connectedAndAuthorized));
							connecting = false;
							clientTCP.onConnect();
							Helper.showToastAsync(Config.appContext.getString(R.string.BTconnectedToSerwer));
							Log.d("SkautData", "Start Sending Ping");
							StartPing();
						}
					});
					th.setName("Send Authorization");
					th.start();

					// With the loop's own sleep, the next check comes 10 s after a connect, while
					// authorization may still be running.
					Helper.Sleep( 5000);

				}

			} else {
				//Reconnect socket
				if(!mariuszSocketEnable && Config.GetValue("is_skaut").equals("0")){
					// Also reached when isEnable is false. The refresh runs once after each
					// reconnect attempt, on the first check that takes this branch with is_skaut
					// "0".
					ClientTCP.getInstance().refreshConnectionTH();
					mariuszSocketEnable = true;
				}
			}

		}
	}

	/**
	 * Wysylanie pakietow ping do servera co 30 sek
	 */
	void StartPing() {
		final ClientTCP client = ClientTCP.getInstance();
		pingThread = new ManagedThread(new Runnable() {
			@Override
			public void run() {
				// secondsLeft runs from 30 to -1, so 31 one-second sleeps separate pings. The loop ends
				// within about 1 s of IsConnect turning false.
				while (IsConnect) {
					pingRunning = true;
					Log.d("SkautData", "Sending Ping");
					client.sendToServer("X");
					int secondsLeft = 30;
					while (true) {
						if (secondsLeft < 0) {
							break;
						}
						Helper.Sleep( 1000);
						secondsLeft--;
						if (!IsConnect) {
							Log.d("SkautData", "EndPingThread");
							pingRunning = false;
							return;
						}
					}
				}
			}
		}, "Keep TCP session - Ping");

		if(!pingRunning)
			pingThread.start();

	}

}
