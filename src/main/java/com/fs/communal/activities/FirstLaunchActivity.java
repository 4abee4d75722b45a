/*
 * Runs the device's first registration with the server. The user enters a terminal id, prefilled
 * with the device id, and an authorization code. send() stores the settings and calls
 * synchronization(), which connects through ClientTCP and authorizes on a background thread. A
 * successful answer either gives a frame count, which starts the full download tracked by the
 * static progress fields, or gives a new ip and port, after which synchronization connects again
 * to them. setProgressBarValue counts one frame per call and finishes through endSynchronization
 * once the count is reached. Watchdog threads guard both the wait for the first answer and the
 * download.
 */
package com.fs.communal.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanix.baseclienttest.BaseClientServerAndroid;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.clientTCP.FrameAnswer;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.DataValidation;
import com.renvanix.widgets.MsgBox;
import com.renvanix.widgets.ProgressBarDialog;

/**Klasa FirstLaunchActivity - odpowiada za pierwsze uruchominie aplikacji
 * Polecenie {@link TelephonyManager#getDeviceId()} służy do nadania unikalnego numeru IMEI
 * 
 *
 */
public class FirstLaunchActivity extends BaseActivity {
	
	/**
	 * Flaga sprawdzająca czy aplikacja się już uruchomiła
	 */
	public static boolean firstTime = true;
	/**
	 * Frames expected in the full download, set by startSynchronization. While it is 0 or less,
	 * setProgressBarValue does nothing.
	 */
	public static int frameCount;
	public static int currentFrameNr = 0;
	/**
	 * The dialog is static so the static progress methods can reach it. It is replaced by a dialog
	 * on the visible activity when the download starts.
	 */
	private static ProgressBarDialog progressBarDialog;
	/**
	 * startSynchronization sets it to true and endSynchronization sets it back to false.
	 */
	public static boolean synchronizationStarted = false;  //flaga dzięki której znamy status synchronizacji
	Button buttonSend = null; // przycisk rozpoczynający synchronizację
	ProgressBar progressBar = null; // pasek postępu
	/**
	 * Seconds that firstAnswerWaitingTH counts down, one per second, before it abandons the wait
	 * for the first answer.
	 */
	int firstAnswerWaitTimeOut = 90; // czas oczekiwania na pierwszą odpowiedź (s)


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_launch);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// ClientTCP is marked as not yet synchronized. Only a successful authorization answer sets
		// this flag to false.
		ClientTCP.beforeFirstSynchronization = true;
		
		buttonSend = (Button) findViewById(R.id.firstSynchButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBarDialog = new ProgressBarDialog(this);
		
		final EditText editTextTerminalId = (EditText) findViewById(R.id.editTextTerminalId);
		EditText editTextAuthorizationCode = (EditText) findViewById(R.id.editTextAuthorizationCode);
		
		/**Ustawienie IMEI**/
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId may return null, and setText(null) leaves the field empty.
		editTextTerminalId.setText(telephonyManager .getDeviceId());

		// Any editor action on the terminal-id field submits the form. The action id and the event
		// are not checked.
		editTextTerminalId.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				send();
				return true;
			}
		});
		editTextAuthorizationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {		
				// An editor action in the code field moves focus to the terminal-id field and does
				// not submit.
				editTextTerminalId.requestFocus();
				return true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setProgressBarIndeterminateVisibility(false);

		// Once firstTime is false, resuming this screen closes it at once through onBackPressed.
		if (firstTime == false) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_first_launch, menu);
		return true;
	}
	/**
	 * Pobranie danych z interfejsu graficznego, terminalId jest z przyrostkiem _M1
	 */	
	public void send() {
		BaseClientServerAndroid.FirstLaunch = true;
		// The suffix is added before validation, so a typed " 12345 " becomes "12345_M1", and an
		// empty field still yields "_M1".
		String terminalId = ((EditText) findViewById(R.id.editTextTerminalId)).getText().toString().trim() + "_M" + "1";
		String authorizationCode = ((EditText) findViewById(R.id.editTextAuthorizationCode)).getText().toString().trim();
		
		/**Validacja**/
		if (!DataValidation.StringWithoutWhiteCharValidation(terminalId)) { 
			// A failed validation shows a message and returns before any setting is written.
			MsgBox msgBox = MsgBox.makeText(this, getString(R.string.dataIncorect), getString(R.string.terminalIdIncorect), getString(R.string.ok)); 
			msgBox.show();
			return;	
		}
		
		/**Ustawienia podstawowe**/
		Config.SetValue("terminal_id", terminalId);
		Config.SetValue("is_skaut", "0");
		Config.SetValue("transfer", "0");

		// The button stays disabled until a failure or timeout handler enables it again on the UI
		// thread.
		buttonSend.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		// The saved ip and port_ns from Config are used when present. Otherwise the built-in host
		// and port 7002 are used.
		synchronization(terminalId, authorizationCode, Config.GetValue("ip") != null ? Config.GetValue("ip") : "server.example", Config.GetValue("port_ns") != null ? Config.GetValue("port_ns") : "7002");
	}
	
	/**
	 * Metoda wywoływana po naciśnięciu przycisku
	 * @param view
	 */
	public void send(View view) {
		send();
	}
	/**
	 * Połączenie z serwerem i autoryzacja terminala, w razie błędu wyświetlany jest komunikat
	 * @param terminalId
	 * @param authorizationCode
	 * @param ip
	 * @param port
	 */
	private void synchronization(final String terminalId, final String authorizationCode, String ip, String port) {
		final ClientTCP clientTCP = ClientTCP.getInstance();		
		// Integer.valueOf throws NumberFormatException for a non-numeric port, including one
		// returned by the server.
		int portInt = Integer.valueOf(port);
		clientTCP.connect(ip, portInt, true);
		
		Thread threadAuthorization = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The thread polls isConnected every 500 ms. With i starting at 10, it gives up
				// after the eleventh sleep, about 5.5 s, and shows the timeout box.
				int i = 10;
				while(!clientTCP.isConnected()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (i <= 0) {
						connectionTimeoutMsgBoxShow();
						return;
					}
					i--;
				}
				// firstAnswerWait is raised before the watchdog starts so that the watchdog's loop
				// runs. Clearing it after FirstAuthorization returns ends that loop within a
				// second.
				ClientTCP.firstAnswerWait = true;
				firstAnswerWaitingTH();
				FrameAnswer result = clientTCP.FirstAuthorization(terminalId, authorizationCode);
				ClientTCP.firstAnswerWait = false;
				checkAnswer(result);		
			}
		
			private void checkAnswer(FrameAnswer result) {
				// On failure the first answer word, compared without regard to case, chooses the
				// message: INV_KEY, BUSY_KEY or a general configuration error. Each branch enables
				// the button again and hides the spinner through runOnUiThread, because this code
				// runs on the worker thread.
				if (!result.success) {
					ClientTCP.beforeFirstSynchronization = true;
					Config.SetValue("terminal_id", "");
					
					/** Błędny kod autoryzacyjny  lub to IMEI**/
					if (result.answer.get(0).equalsIgnoreCase("INV_KEY")) {
						runOnUiThread(new Runnable() {
							public void run() {		
								MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity(), getString(R.string.connectionError), getString(R.string.invalidKey), getString(R.string.ok));
								msgBox.show();
								buttonSend.setEnabled(true);
								progressBar.setVisibility(View.GONE);
							}
						});
						
					} else if (result.answer.get(0).equalsIgnoreCase("BUSY_KEY")) {
						runOnUiThread(new Runnable() {
							public void run() {
								MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity(), getString(R.string.connectionError), getString(R.string.busyKey), getString(R.string.ok));
								msgBox.show();
								buttonSend.setEnabled(true);
								progressBar.setVisibility(View.GONE);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity(), getString(R.string.connectionError), getString(R.string.incorrectConfiguration), getString(R.string.ok));
								msgBox.show();
								buttonSend.setEnabled(true);
								progressBar.setVisibility(View.GONE);
							}
						});
					}
					
				} else {
					ClientTCP.beforeFirstSynchronization = false;
					// A numeric first word is the frame count and starts the full download, so the
					// answer ["250"] starts a 250-frame sync. A non-numeric word leaves -1 and is
					// read as a new ip, with the port in the second word.
					int framesCount = -1;
					try {
						framesCount = Integer.valueOf(result.answer.get(0));
					} catch (Exception e) {}
					
					if (framesCount != -1) { //pełna synchronizacja aplikacji mobilnej 				
						startSynchronization(framesCount);		
					} else { // serwer zwrócił ip oraz port_ns, ponowne połączenie
						// The current connection is dropped and the new address is saved before
						// synchronization calls itself, which starts a fresh authorization thread
						// against that address.
						clientTCP.disconnect(true, false);
						Config.SetValue("ip", result.answer.get(0));
						Config.SetValue("port_ns", result.answer.get(1));
						synchronization(terminalId, authorizationCode, result.answer.get(0), result.answer.get(1));
					}
					// Both values are stored after either success branch.
					Config.SetValue("terminal_id", terminalId);
					Config.SetValue("authorization_code", authorizationCode);
				}
				
			}
		});
		threadAuthorization.start();
	}
	
	/**
	 * Metoda odpowiadająca za rozpoczęcie pobierania danych z serwera
	 * @param frameCnt liczba ramek do pobrania
	 */
	private void startSynchronization(int frameCnt) {
		// The current orientation is locked so the screen does not rotate during the download. For
		// example, landscape with ROTATION_270 locks reverse landscape. Other combinations leave
		// the orientation unlocked.
		int orientation = FirstLaunchActivity.this.getResources().getConfiguration().orientation;
		int rotation = (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation());
		if (orientation == Configuration.ORIENTATION_PORTRAIT
				&& rotation == Surface.ROTATION_0) {
			FirstLaunchActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& rotation == Surface.ROTATION_90) {
			FirstLaunchActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& rotation == Surface.ROTATION_270) {
			FirstLaunchActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT
				&& rotation == Surface.ROTATION_180) {
			FirstLaunchActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		}

		frameCount = frameCnt;
		synchronizationStarted = true;
		// isFirstSynch marks the download and keeps the timeout thread below looping.
		// endSynchronization clears it.
		ClientTCP.isFirstSynch = true;

		/**Wyświetlenie dialogu z postępem**/
		runOnUiThread(new Runnable() {
			public void run() {
				progressBarDialog = new ProgressBarDialog(
						Config.getVisibleActivity());
				// The call runs on the UI thread because startSynchronization runs on the
				// authorization thread. The dialog cannot be dismissed with back or by touching
				// outside it.
				progressBarDialog.setCancelable(false);
				progressBarDialog.setCanceledOnTouchOutside(false);
				progressBarDialog.setTitle(getString(R.string.firstSetup));
				progressBarDialog.setMessage(getString(R.string.pleaseWait));
				progressBarDialog.show();
			}
		});

	
		Thread thread = new Thread(new Runnable() {
			
			public void run() {
				while (ClientTCP.isFirstSynch) {
					// Each second, ClientTCP.timeOutReadMsg is lowered toward 0. When it reaches 0
					// while the download is still running, the client reconnects and the counter
					// restarts at 60.
					if (ClientTCP.timeOutReadMsg > 0) {
						ClientTCP.timeOutReadMsg--;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (ClientTCP.isFirstSynch && ClientTCP.timeOutReadMsg == 0) {
						ClientTCP.getInstance().reconnect();
						ClientTCP.timeOutReadMsg = 60;
					}
				}
			}
		});
		thread.setName("timeoutFirstSynchTH");
		thread.start();
	}
	
	public static void setProgressBarValue() {
		if (frameCount > 0) {
			currentFrameNr++;
			// The percent uses integer division, so frame 3 of 8 gives 300 / 8 = 37. Reaching
			// frameCount ends the sync.
			int progressValue = (currentFrameNr * 100) / frameCount;
			progressBarDialog.setProgress(progressValue);
			if (currentFrameNr >= frameCount) {
				endSynchronization();
			}
		}
	}
	/**Metoda dzięki ktorej następuje zakończenie synchronizacji, informująca o powodzeniu operacji*/
	public static void endSynchronization() {
		// isFirstSynch is cleared first so the reconnect loop stops. The orientation lock is then
		// released back to the sensor.
		ClientTCP.isFirstSynch = false;
		Config.getVisibleActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		synchronizationStarted = false;
		
		/**Zamknięcie dialogu z progressbarem**/
		if (progressBarDialog != null) {
			progressBarDialog.dismiss();
		}
		
		// The success box is shown on the visible activity's UI thread, and its OK button opens
		// LoginActivity.
		Config.getVisibleActivity().runOnUiThread( new Runnable() {
			public void run() {             
				MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity().getString(R.string.firstSetup), Config.getVisibleActivity().getString(R.string.confiugrationSuccess), false);
				msgBox.setPositiveButton(Config.getVisibleActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
					 @Override
		        		public void onClick(DialogInterface dialog, int arg1) {
						Intent intent = new Intent(Config.getVisibleActivity(), LoginActivity.class);
						Config.getVisibleActivity().startActivity(intent);
						dialog.dismiss();
						msgBoxStatic = null;
				    }
				});
				msgBox.show();
			}
		});
			
		// The reload runs on the calling thread right after the box is posted, not after OK is
		// pressed.
		Config.ReloadFromDatabase();	
	}
	
	/**
	 * The loop lowers the shared countdown each second while firstAnswerWait is true. At 0 it
	 * disconnects, resets the ClientTCP map, clears the flag to end its own loop, shows the
	 * timeout box and restores 90 for a later attempt.
	 */
	private void firstAnswerWaitingTH() {
		Thread th = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (ClientTCP.firstAnswerWait) {
					firstAnswerWaitTimeOut--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					if (firstAnswerWaitTimeOut <= 0) {
						ClientTCP.getInstance().disconnect(false, true);
						ClientTCP.resetHashMap();
						ClientTCP.firstAnswerWait = false;
						connectionTimeoutMsgBoxShow();
						firstAnswerWaitTimeOut = 90;
					}
				}
			}
		});
		th.setName("firstAnswerWaitingTH");
		th.start();
	}
	
	private void connectionTimeoutMsgBoxShow(){
		// The box is posted to the UI thread because both callers run on worker threads. It also
		// enables the send button again and hides the progress bar so the user can retry.
		Config.getVisibleActivity().runOnUiThread( new Runnable() {
			public void run() {
				MsgBox msgBox = MsgBox.makeText(Config.getVisibleActivity(), getString(R.string.connectionError) , getString(R.string.connectedTimeout), getString(R.string.ok));
				msgBox.show();
				buttonSend.setEnabled(true);
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
