/*
 * Routes incoming server events to whichever screen Config currently records as visible, and gives
 * every screen the same menu, logout and progress spinner. The static alert methods pick an
 * outcome in this order: a system notification when the app is in the background, otherwise a
 * popup, toast, refresh or jump to another screen, posted to the UI thread of the visible
 * activity. The static counters countOfNewOrders and countOfUnreadedMsg feed the popup text. Each
 * resumed screen installs a ClientTCP in-progress listener that keeps the title-bar spinner on
 * until five seconds after the last progress signal.
 */
package com.fs.communal.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.db.Messages;
import com.renvanix.db.Orders_transport_route;
import com.renvanix.db.Users;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.FakeDate;
import com.renvanix.helpers.Helper;
import com.renvanix.listeners.OnInProgressListener;
import com.renvanix.navigation.SygicApi;
import com.renvanix.widgets.MsgBox;
import com.renvanix.widgets.PopUp;

public class BaseActivity extends Activity {
	/**
	 * Shared by all screens: while non-null, onResume shows it again on whichever screen resumes.
	 */
	public static MsgBox msgBoxStatic;
	/**
	 * One popup at a time: showPopUp closes the previous one before building a new one.
	 */
	static PopUp popUp;
	static boolean taskRunning = false;

	/**
	 * Read by showPopUp through popUp.setMessages; showAlertNewMsg overwrites it with the database
	 * count, and resetCounters sets it to zero.
	 */
	public static int countOfUnreadedMsg = 0;
	public static int countOfNewOrders = 0;

	/**
	 * Static, so it carries the orientation of the last resumed screen across activity instances;
	 * onResume compares against it to detect a rotation.
	 */
	private static int currentOrientation;

	static int wait = 0;

	/**
	 * Chooses the target screen and icon in createNotification: Chat opens ChatActivity, while
	 * Orders and Routes both open RouteTransportActivity.
	 */
	public enum RestoreToPage {
		Chat, Orders, Routes
	}

	/**
	 * In the alert methods below, only Delete changes which branch is taken.
	 */
	public enum QueryType {
		Insert, Update, Delete
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView or Android throws; it enables the spinner that
		// SetTCPListener toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_base);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_base, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.logout:

			MenuActivity.logout(this);

			return true;

		default:
			// Any item other than logout is reported as handled without doing anything.
			return true;
		}
	}

	/**
	 * Set in onResume; the spinner thread in SetTCPListener posts its UI changes through it.
	 */
	Activity activity;

	@Override
	protected void onResume() {
		super.onResume();
		// Assigned before SetTCPListener, because the listener's worker thread posts through this
		// field.
		activity = this;
		SetTCPListener();

		// The static alert methods reach the screen through this value, so each resume makes this
		// screen their target.
		Config.setVisibleActivity(this);
		// If the orientation differs from the last resumed screen and the popup is up, it is
		// rebuilt without sound on this screen; e.g. stored portrait, now landscape, popup
		// showing, so a new popup appears here.
		if (currentOrientation != getResources().getConfiguration().orientation && popUp != null && PopUp.isShowing) {
			showPopUp(false);
		}
		// Stored only after the comparison, so the next resume compares against this screen.
		currentOrientation = getResources().getConfiguration().orientation;

		if (msgBoxStatic != null) {
			msgBoxStatic.show();
		}
		SygicApi.SetSystemLanguage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// onActivityResult runs before onResume, so this makes the returning screen the alert
		// target as soon as the result arrives.
		Config.setVisibleActivity(this);

	}

	protected int getCurrentOrientation() {
		return currentOrientation;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume installs the listener again; a paused screen keeps no hold on it.
		ClientTCP.onInProgressListener = null;
	}

	/**
	 * Clears the current user and stops FakeDate updates; when authorization is true,
	 * ClientTCP.Authorization runs on a new thread so the caller is not blocked.
	 */
	public static void logout(boolean authorization) {
		Config.currentUser = null;
		FakeDate.stopUpdateDateTime = true;

		if (authorization == true) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					ClientTCP clientTCP = ClientTCP.getInstance();
					clientTCP.Authorization();
				}
			});

			thread.start();
		}
	}

	public static void logout() {
		logout(true);
	}

	public static void resetCounters() {
		countOfUnreadedMsg = 0;
		countOfNewOrders = 0;
	}

	@SuppressWarnings("deprecation")
	public static void showPopUp(boolean withSound) {
		try {
			if (popUp != null) {
				popUp.Close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		popUp = new PopUp(Config.getVisibleActivity());
		popUp.setTitle(Config.getVisibleActivity().getString(R.string.newMsgOrOrder));
		popUp.setCanceledOnTouchOutside(true);
		popUp.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				// Cancelling, for example by touching outside, closes the popup through its own
				// Close.
				popUp.Close();

			}
		});
		popUp.setMessages(countOfNewOrders, countOfUnreadedMsg);
		if (withSound) {
			MediaPlayer mPlayer = MediaPlayer.create(Config.getVisibleActivity(), R.raw.order);
			mPlayer.start();
		}
		popUp.show();
	}

	public static void isInsideSound() {
		MediaPlayer mPlayer = MediaPlayer.create(Config.getVisibleActivity(), R.raw.message);
		mPlayer.start();
	}

	/**
	 * All three RestoreToPage values set an intent and an icon. The notification always uses id 0,
	 * so each new one replaces the previous one.
	 */
	public static void createNotification(String title, String msg, RestoreToPage toPage) {

		PendingIntent pIntent;
		int drawableIcon = 0;
		Intent intent = null;

		if (toPage == RestoreToPage.Chat) {
			intent = new Intent(Config.getVisibleActivity(), ChatActivity.class);
			drawableIcon = R.drawable.new_msg_tab;
		}
		if (toPage == RestoreToPage.Routes || toPage == RestoreToPage.Orders) {
			intent = new Intent(Config.getVisibleActivity(), RouteTransportActivity.class);
			drawableIcon = R.drawable.transportowe_2a;
		}

		pIntent = PendingIntent.getActivity(Config.getVisibleActivity(), 0, intent, 0);

		Notification noti = new Notification.Builder(Config.getVisibleActivity()).setContentTitle(title)
				.setContentText(msg).setSmallIcon(drawableIcon).setContentIntent(pIntent).build();

		Config.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationManager notificationManager = (NotificationManager) Config.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// hide the notification after its selected
		noti.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(0, noti);
	}

	protected void takePhoto() {
		Intent photoIntent = new Intent(getBaseContext(), PhotoActivity.class);
		startActivity(photoIntent);
	}

	/**
	 * The counter grows before the text is built; e.g. if it was 2, it becomes 3 and the
	 * notification reads the newOrders string followed by 3. In the foreground, a popup with sound
	 * is shown instead. The navigation message is added in either case.
	 */
	public static void showAlertNewOrder() {
		countOfNewOrders++;
		if (Config.isApplicationBroughtToBackground()) {
			createNotification(Config.getVisibleActivity().getString(R.string.menu_new_order),
					Config.getVisibleActivity().getString(R.string.newOrders) + " " + countOfNewOrders,
					RestoreToPage.Orders);
		} else {
			Config.getVisibleActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BaseActivity.showPopUp(true);
				}
			});
		}
		if (SygicApi.isForeground()) {
			SygicApi.showMessage(Config.getVisibleActivity().getString(R.string.closeYourNavigationQ));
		}
	}

	/**
	 * Does something only while OrderDetailsActivity is visible, which then refreshes on the UI
	 * thread; on any other screen the call has no effect.
	 */
	public static void showAlertNewProduct() {
		if (Config.getVisibleActivity() != null
				&& OrderDetailsActivity.class.equals(Config.getVisibleActivity().getClass())) {

			final OrderDetailsActivity activity = ((OrderDetailsActivity) Config.getVisibleActivity());

			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					activity.Refresh();
				}
			});
		}

	}

	/**
	 * Branches in this order: a Delete of the route StationOrderActivity holds, while one of three
	 * detail screens is visible, sends the user back to RouteTransportActivity with a toast.
	 * Otherwise StationOrderActivity or OrderDetailsActivity only show the toast, and other
	 * screens get nothing. E.g. flotaRouteId 7: Delete of 7 on OrderStatusActivity navigates, and
	 * Update of 7 there does nothing.
	 */
	public static void showAlertNewTransportOrder(QueryType queryType, int routeId) {
		if (queryType.equals(QueryType.Delete) && routeId == StationOrderActivity.flotaRouteId
				&& Config.getVisibleActivity() != null
				&& (StationOrderActivity.class.equals(Config.getVisibleActivity().getClass())
						|| OrderDetailsActivity.class.equals(Config.getVisibleActivity().getClass())
						|| OrderStatusActivity.class.equals(Config.getVisibleActivity().getClass()))) {

			Config.getVisibleActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Config.getVisibleActivity(), RouteTransportActivity.class);
					Config.getVisibleActivity().startActivity(intent);
					Helper.showToast(Config.getVisibleActivity(),
							Config.getVisibleActivity().getString(R.string.updateRoutes));
				}
			});

		} else if (Config.getVisibleActivity() != null
				&& StationOrderActivity.class.equals(Config.getVisibleActivity().getClass())) {

			final StationOrderActivity stationOrderActivity = (StationOrderActivity) Config.getVisibleActivity();

			stationOrderActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Helper.showToast(Config.getVisibleActivity(),
							Config.getVisibleActivity().getString(R.string.updateRoutes));
				}
			});
		} else if (Config.getVisibleActivity() != null
				&& OrderDetailsActivity.class.equals(Config.getVisibleActivity().getClass())) {

			final OrderDetailsActivity orderDetailsActivity = (OrderDetailsActivity) Config.getVisibleActivity();

			orderDetailsActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Helper.showToast(Config.getVisibleActivity(),
							Config.getVisibleActivity().getString(R.string.updateRoutes));
				}
			});
		}
	}

	/**
	 * A Delete while PooPointsActivity or PooActivity is visible reopens PooRoutesActivity with a
	 * toast. Any other case asks a visible PooRoutesActivity to wait for the change.
	 */
	public static void showAllertNewPooRoute(QueryType queryType, String tableName) {
		if (queryType.equals(QueryType.Delete) && Config.getVisibleActivity() != null
				&& !PooRoutesActivity.class.equals(Config.getVisibleActivity().getClass())
				&& (PooPointsActivity.class.equals(Config.getVisibleActivity().getClass())
						|| PooActivity.class.equals(Config.getVisibleActivity().getClass()))) {

			Config.getVisibleActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(Config.getVisibleActivity(), PooRoutesActivity.class);
					Config.getVisibleActivity().startActivity(intent);
					Helper.showToast(Config.getVisibleActivity(),
							Config.getVisibleActivity().getString(R.string.updateRoutes));
				}
			});

		} else {
			// The cast serves as the type check: another screen throws ClassCastException, and no
			// visible screen throws NullPointerException at runOnUiThread. Both end in the catch,
			// which shows a fixed toast if any screen is visible.
			try {
				final PooRoutesActivity activity = ((PooRoutesActivity) Config.getVisibleActivity());

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						activity.WaitForChange();
					}
				});
			} catch (Exception e) {
				if (Config.getVisibleActivity() != null) {
					Config.getVisibleActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Config.appContext, "Zaaktualizowano listę tras", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}

	}

	/**
	 * In the background, a Routes notification is shown. In the foreground, with no route and the
	 * shown route id while on a detail screen, it navigates back with a toast. With a route while
	 * RouteTransportActivity is not visible, it runs checkCountOrdersAndStationsTH on the calling
	 * thread. Otherwise it refreshes and shows a toast. The navigation message, screen wake-up,
	 * sound and vibration follow in every case.
	 */
	public static void showAlertNewRoute(Orders_transport_route route, int flota_route_id) {
		if (Config.isApplicationBroughtToBackground()) {
			createNotification(Config.getVisibleActivity().getString(R.string.updateRoutes), "", RestoreToPage.Routes);
		} else {

			if (route == null && flota_route_id == StationOrderActivity.flotaRouteId
					&& Config.getVisibleActivity() != null
					&& (StationOrderActivity.class.equals(Config.getVisibleActivity().getClass())
							|| OrderDetailsActivity.class.equals(Config.getVisibleActivity().getClass())
							|| OrderStatusActivity.class.equals(Config.getVisibleActivity().getClass()))) {
				Intent intent = new Intent(Config.getVisibleActivity(), RouteTransportActivity.class);
				Config.getVisibleActivity().startActivity(intent);
				Config.getVisibleActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Helper.showToast(Config.getVisibleActivity(),
								Config.getVisibleActivity().getString(R.string.updateRoutes));
					}
				});
			} else if (route != null && (Config.getVisibleActivity() == null
					|| !RouteTransportActivity.class.equals(Config.getVisibleActivity().getClass()))) {
				if (route != null)
					RouteTransportActivity.RouteTransportSectionFragment.checkCountOrdersAndStationsTH(route);
			} else {

				// With a non-null route, this branch is reached only when RouteTransportActivity
				// is visible, so the cast holds.
				final Activity activity;
				if (route != null) {
					activity = ((RouteTransportActivity) Config.getVisibleActivity());
				} else {
					activity = Config.getVisibleActivity();
				}

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (route != null) {
							((RouteTransportActivity) activity).Refresh();
						}
						Helper.showToast(Config.getVisibleActivity(),
								Config.getVisibleActivity().getString(R.string.updateRoutes));
					}
				});
			}
		}
		if (SygicApi.isForeground()) {
			SygicApi.showMessage(Config.getVisibleActivity().getString(R.string.closeYourNavigationQ));
		}
		wakeUpLock();
		soundAndVibration();
	}

	public static void showAlertNewMsg(final int senderId, final String msg) {
		// Reads from the database, and Config.currentUser must be set. A count of zero returns
		// before any notification, wake-up or sound.
		final int countOfNewMessages = Messages.getCountOfUnreadedMsgById(Config.currentUser.id);

		if (countOfNewMessages == 0) {
			return;
		}

		if (Config.isApplicationBroughtToBackground()) {
			createNotification(senderId, msg);
		} else {
			if (Config.getVisibleActivity() != null) {
				// In an open conversation with this sender, it refreshes; with another sender, it
				// shows a notification; on the chat list, it refreshes the list; on any other
				// screen, it shows a silent popup.
				if (Config.getVisibleActivity().getClass().equals(TalkActivity.class)) {
					final TalkActivity talkActivity = (TalkActivity) Config.getVisibleActivity();

					if (talkActivity.getTalkerID() == senderId) {
						talkActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Users.getUser(senderId);
								talkActivity.Refresh();
							}
						});
					} else {
						talkActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								createNotification(senderId, msg);
							}
						});
					}
				} else if (Config.getVisibleActivity().getClass().equals(ChatActivity.class)) {
					final ChatActivity chatActivity = (ChatActivity) Config.getVisibleActivity();
					chatActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							chatActivity.Refresh();
						}
					});
				} else {
					Config.getVisibleActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Set on the UI thread just before showPopUp reads it through
							// setMessages.
							countOfUnreadedMsg = countOfNewMessages;
							BaseActivity.showPopUp(false);
						}
					});
				}
			}
		}
		wakeUpLock();
		soundAndVibration();
		if (SygicApi.isForeground()) {
			SygicApi.showMessage(Config.getVisibleActivity().getString(R.string.closeYourNavigationQ));
		}
	}

	/**
	 * Turns the screen on at full brightness when the lock is acquired. The lock is released at
	 * once, so the screen then goes off after the device's usual timeout.
	 */
	private static void wakeUpLock() {
		PowerManager pm = (PowerManager) Config.getVisibleActivity().getSystemService(Context.POWER_SERVICE);
		WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "tag");
		wl.acquire();
		wl.release();
	}

	/**
	 * Posted to the UI thread of the visible screen: it plays the order sound and vibrates for 300
	 * ms.
	 */
	private static void soundAndVibration() {
		Config.getVisibleActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MediaPlayer mPlayer = MediaPlayer.create(Config.getVisibleActivity(), R.raw.order);
				mPlayer.start();
				Vibrator vibrator = (Vibrator) Config.getVisibleActivity().getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(300);
			}
		});
	}

	/**
	 * The title is the sender's imie and nazwisko from Users; an unknown sender falls back to the
	 * generic new-message string.
	 */
	private static void createNotification(int senderId, String msg) {
		Users usr = Users.getUser(senderId);
		if (usr != null) {
			createNotification(usr.imie + " " + usr.nazwisko, msg, RestoreToPage.Chat);
		} else {
			createNotification(Config.getVisibleActivity().getString(R.string.popUpTxtViewNewMsg), msg,
					RestoreToPage.Chat);
		}
	}

	/**
	 * Calls getClass without a null check, so a visible activity must be set; only ChatActivity is
	 * refreshed.
	 */
	public static void refreshChatList() {
		if (Config.getVisibleActivity().getClass().equals(ChatActivity.class)) {
			final ChatActivity chatActivity = (ChatActivity) Config.getVisibleActivity();
			chatActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					chatActivity.Refresh();
				}
			});
		}
	}

	// dzwonienie
	public static Intent call(String phoneNr) {
		// Returned, not started, so the caller starts it; ACTION_CALL dials at once and needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNr));
		return intent;
	}

	/* TCP */

	/* inprogress */
	void SetTCPListener() {
		// The listener slot is static, so only the last resumed screen gets signals. The first
		// signal starts a countdown thread; later signals while it runs reset it to 5. E.g.
		// signals at 0 s and 3 s keep the spinner on until about 8 s.
		ClientTCP.onInProgressListener = new OnInProgressListener() {
			@Override
			public void OnInProgress() {

				if (sendingProgress == null) {
					sendingProgress = new Thread(new Runnable() {

						@Override
						public void run() {
							progressTime = 5;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setProgressBarIndeterminateVisibility(true);
								}
							});

							// Counts down in one-second sleeps; an interrupted sleep skips that
							// tick's decrement.
							while (progressTime > 0) {
								try {
									Thread.sleep(1000);
									progressTime--;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setProgressBarIndeterminateVisibility(false);
								}
							});
							// Cleared last, so the next signal starts a new thread instead of only
							// resetting the count.
							sendingProgress = null;
						}
					}, "BaseFragment in SendingProgress");
					sendingProgress.start();
				} else {
					progressTime = 5;
				}
			}
		};
	}

	/**
	 * Non-null while the countdown thread runs; progressTime holds the seconds left.
	 */
	Thread sendingProgress = null;
	int progressTime;
}
