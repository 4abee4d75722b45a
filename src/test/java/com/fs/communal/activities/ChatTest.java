/*
 * Drives the chat from the signed-in main menu against the FleetServer from ServerFixture,
 * checking both the screens and the actions the server records. Screens are followed by taking
 * each started intent and building its activity, so every step asserts which screen comes next.
 * Server traffic is asynchronous, so the tests wait with await and awaitAction rather than fixed
 * pauses. The one exception checks for an answer that must not change the screen. The data set
 * holds one unread message from user 1 to the driver, id 3, and several tests rely on it.
 */
package com.fs.communal.activities;

import static com.fs.communal.testsupport.ServerFixture.await;
import static com.fs.communal.testsupport.ServerFixture.awaitAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.communal.testsupport.SignIn;
import com.fs.communal.testsupport.ServerFixture;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.widgets.PopUp;

import fleetserver.FleetServer;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The chat's jobs, from the main menu, signed in as driver Jan Kowalski (id 3) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	FleetServer server;
	MenuActivity menu;

	@Before
	public void signIn() {
		// The server is set up first so the sign-in finds it; awaitPushed then waits for the
		// initial data, so every test starts from a full database.
		server = ServerFixture.setUp();
		menu = SignIn.signIn("jkowalski", "kierowca1");
		ServerFixture.awaitPushed();
	}

	/**
	 * The next test's setUp signs out while this link's pushes still arrive; a chat left as the
	 * visible screen would then be refreshed with no user signed in.
	 */
	@After
	public void leaveChat() {
		Config.setVisibleActivity(menu);
	}

	/** Opens the chat from the menu's chat entry. */
	private ChatActivity chat() {
		// Clicks every row whose menuItem text is the chat string, so the test does not depend on
		// the chat's position in the menu.
		ListView items = (ListView) menu.findViewById(R.id.listView_menu);
		for (int i = 0; i < items.getCount(); i++) {
			View row = items.getAdapter().getView(i, null, items);
			if (((TextView) row.findViewById(R.id.menuItem)).getText().equals(menu.getString(R.string.chat)))
				items.performItemClick(row, i, 0);
		}
		return start(menu, ChatActivity.class);
	}

	/** Shows tab 0 new messages, 1 dispatchers or 2 drivers and returns its list. */
	private static ListView tab(ChatActivity chat, int tab) {
		chat.getActionBar().setSelectedNavigationItem(tab);
		// Idling lets the selected tab's fragment attach before contacts reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return contacts();
	}

	private static ListView contacts() {
		// The primary fragment's view may be wrapped in an extra frame, so the list is looked for
		// in the view itself or in its first child.
		ViewGroup v = (ViewGroup) ChatActivity.ChatSectionFragment.primary.getView();
		return (ListView) (v.getChildAt(0) instanceof ListView ? v : (ViewGroup) v.getChildAt(0)).getChildAt(0);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Activity from, Class<T> screen) {
		// Pops the next started activity and fails unless it is of class screen. It then builds
		// the activity with that same intent, so its extras reach the new screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return (T) Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * Joins the given TextViews of each row with | and ends the row with a newline; textView with
	 * textViewNewMsg gives name|count, with an empty count when there is none.
	 */
	private static String rows(ListView list, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids)
				sb.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "\n" : "|");
		}
		return sb.toString();
	}

	@Test
	public void contactTabsListFleetUsersWithUnreadCounts() {
		ChatActivity chat = chat();
		// Tab 0 holds only the contact with the data set's unread message, showing count 1.
		assertEquals("Anna Nowak|1\n", rows(tab(chat, 0), R.id.textView, R.id.textViewNewMsg));
		ListView dispatchers = tab(chat, 1);
		assertEquals("Anna Nowak|1\nPiotr Wiśniewski|\n", rows(dispatchers, R.id.textView, R.id.textViewNewMsg));
		// online state: Anna is active, Piotr is not
		for (int i = 0; i < 2; i++) {
			// Each badge is compared by the drawable resource it was made from: the active image
			// for the first dispatcher, the inactive one for the second.
			ImageView state = (ImageView) dispatchers.getAdapter().getView(i, null, dispatchers).findViewById(R.id.quickContactBadge1);
			assertEquals(i == 0 ? R.drawable.uzytkownik_1a : R.drawable.uzytkownik_inactive, shadowOf(state.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Marek Zieliński|\n", rows(tab(chat, 2), R.id.textView, R.id.textViewNewMsg));
	}

	@Test
	public void talkSendsTypedMessageAndShowsPushedOneReportingItRead() {
		ChatActivity chat = chat();
		ListView list = tab(chat, 1);
		// Opening the conversation with user 1 shows the unread message and reports it read, hence
		// READ_MSG from 1 to 3 before anything is typed.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TalkActivity talk = start(chat, TalkActivity.class);
		assertEquals("Anna Nowak", talk.getTitle().toString());
		// the unread message of the data set is shown and reported read
		FleetServer.Action read = awaitAction("READ_MSG");
		assertEquals("1;3", read.get("sender_id") + ";" + read.get("receiver_id"));

		((EditText) talk.findViewById(R.id.edit_message)).setText("Jadę na bazę\n");
		// The trailing newline typed above sends the message, and the server gets the text without
		// it.
		FleetServer.Action sent = awaitAction("SEND_MSG");
		assertEquals("3;1;Jadę na bazę", sent.get("sender_id") + ";" + sent.get("receiver_id") + ";" + sent.get("message"));

		server.pushMessage(1, 3, "Dziękuję");
		ListView talkList = (ListView) talk.findViewById(R.id.listViewTalk);
		// Three rows: the earlier unread message, the sent one and the pushed one.
		await("the pushed message shown", () -> talkList.getCount() == 3);
		String shown = rows(talkList, R.id.textViewSender, R.id.textViewLastMsg);
		assertTrue(shown, shown.contains("Me|Jadę na bazę\n") && shown.contains("Anna Nowak|Dziękuję\n"));
		// The pushed message is reported read as well, making a second READ_MSG.
		await("the pushed message reported read", () -> server.actions("READ_MSG").size() == 2);
		assertEquals("1", server.lastAction("READ_MSG").get("sender_id"));
	}

	@Test
	public void messageTheServerRefusesIsNotReportedSent() throws Exception {
		// Receiver 99 is not in the data set, so the server refuses the message.
		Intent toUnknown = new Intent(menu, TalkActivity.class).putExtra("senderID", 99).putExtra("senderName", "x");
		TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, toUnknown).setup().get();
		((EditText) talk.findViewById(R.id.edit_message)).setText("Halo\n");
		// The latest toast before the answer arrives; it must be unchanged once the answer is
		// handled, so no toast reports the message sent. Both may be null.
		String shown = ShadowToast.getTextOfLatestToast();
		assertEquals("99", awaitAction("SEND_MSG").get("receiver_id"));
		Thread.sleep(1500);	// the refusal's answer taken
		// Idling runs the handlers the answer posted before the toast is read again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void archiveListsDaysAndOneDaysMessages() {
		ChatActivity chat = chat();
		ListView list = tab(chat, 1);
		// A long click on the first dispatcher opens a dialog whose second entry leads to the
		// archive.
		list.getChildAt(0).performLongClick();
		ListView menuItems = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(menuItems).performItemClick(1);
		ArchiveActivity archive = start(chat, ArchiveActivity.class);
		ListView days = (ListView) archive.findViewById(R.id.listViewArchive);
		String today = Helper.getDateString(Config.GetCurrentTime());
		// 2 * 86400000L ms is two days, 172800000 ms, before the app's current time, formatted
		// like the dates the archive shows.
		String twoDaysAgo = Helper.getDateString(new Date(Config.GetCurrentTime().getTime() - 2 * 86400000L));
		// Days are listed newest first, each with its sender and that day's last message.
		assertEquals("Anna Nowak|" + today + "|Proszę zabrać dodatkowy pojemnik 1100 l z bazy.\n"
				+ "Me|" + twoDaysAgo + "|Potwierdzam, ruszam o 7:30.\n",
				rows(days, R.id.textViewSender, R.id.textViewDate, R.id.textViewLastMsg));
		// Row 1, the day two days ago, opens that day's conversation, titled with the contact and
		// the date.
		days.performItemClick(days.getAdapter().getView(1, null, days), 1, 0);
		ArchiveTalkActivity day = start(archive, ArchiveTalkActivity.class);
		ListView msgs = (ListView) day.findViewById(R.id.listViewArchive);
		assertEquals("Anna Nowak - " + twoDaysAgo, day.getTitle().toString());
		assertEquals("Anna Nowak|07:15:00|Dzień dobry, proszę potwierdzić trasę R-301.\nMe|07:21:00|Potwierdzam, ruszam o 7:30.\n",
				rows(msgs, R.id.textViewSender, R.id.textViewDate, R.id.textViewLastMsg));
	}

	@Test
	public void pushedMessageRaisesPopUpWhoseButtonOpensChat() {
		server.pushMessage(1, 3, "Proszę oddzwonić");
		await("the pop-up", () -> ShadowDialog.getLatestDialog() instanceof PopUp);
		PopUp popUp = (PopUp) ShadowDialog.getLatestDialog();
		// The count 2 is the data set's unread message plus the pushed one.
		assertEquals(menu.getString(R.string.newMsg) + " 2", ((TextView) popUp.findViewById(R.id.textNewMessages)).getText().toString());
		popUp.findViewById(R.id.buttonChat).performClick();
		start(menu, ChatActivity.class);
		// the alert woke the screen (its vibration comes after) and let it go again
		Vibrator vibrator = (Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE);
		await("the alert's vibration", () -> shadowOf(vibrator).getMilliseconds() == 300);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void messagePushedInTheBackgroundIsNotifiedAsTheConversationShowsIt() {
		// With the app in the background, the pushed message must come as a notification.
		SignIn.toBackground();
		NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		server.pushMessage(1, 3, "Pilne: zmiana trasy, proszę oddzwonić");
		// Notification id 0; its title and text are the sender's name and the message.
		await("the notification", () -> shadowOf(notifications).getNotification(0) != null);
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals("Anna Nowak: Pilne: zmiana trasy, proszę oddzwonić", shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
	}
}
