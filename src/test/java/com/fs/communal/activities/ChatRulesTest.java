/*
 * Builds a small user table by hand and checks the chat's contact order, SideBar letter selection
 * and a conversation's call, text and e-mail menu. The @Before writes users, their activity rows
 * and unread messages straight into the database, then signs in user 1 by setting
 * Config.currentUser, with no server involved. Each test then builds its own ChatActivity or
 * TalkActivity over that data.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.chat.SideBar;
import com.renvanix.db.DataSource;
import com.renvanix.db.Messages;
import com.renvanix.db.Users;
import com.renvanix.db.Users_activities;
import com.renvanix.helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the chat rests on, on a local data set: contact order, SideBar's letters, the talker's phone and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

	@Before
	public void users() {
		// Must come first, since the DataSource inserts below use Config.appContext.
		Config.Initialize(RuntimeEnvironment.getApplication());
		// id, first name, last name, type, online, unread messages to the signed-in user (id 1)
		Object[][] rows = {{1, "Jan", "Kowal", "K", 0, 0}, {2, "Adam", "Mazur", "K", 0, 0}, {3, "Zenon", "Lis", "K", 1, 0},
				{4, "Ewa", "Bak", "K", 0, 2}, {5, "Bogdan", "Wrona", "K", 1, 1}, {6, "Celina", "Pawlak", "K", 0, 0},
				{7, "Anna", "Nowak", "D", 0, 0}};
		for (Object[] r : rows) {
			Users u = new Users();
			u.id = (Integer) r[0]; u.imie = (String) r[1]; u.nazwisko = (String) r[2]; u.typ = (String) r[3];
			u.flota_id = 1; u.firma_id = 1;
			if (u.id == 7) {
				u.phone_number = "+48600100200";
				u.email = "anna@example.com";
			}
			new DataSource<Users>(Config.appContext, Users.class).insert(u);
			Users_activities a = new Users_activities();
			a.id = u.id; a.user_id = u.id; a.is_active = (Integer) r[4];
			new DataSource<Users_activities>(Config.appContext, Users_activities.class).insert(a);
			// Each unread message is saved from the row's user to user 1, so user 4 gets two and
			// user 5 gets one.
			for (int i = 0; i < (Integer) r[5]; i++)
				Messages.saveMessages(u.id, 1, "m" + i, Config.GetCurrentTime(), null);
		}
		// Set only after all rows exist, so the activities see user 1 as the signed-in one.
		Config.currentUser = Users.getUser(1);
	}

	/**
	 * Selects tab 2 and idles the main looper so the page's fragment is attached before its list
	 * is read.
	 */
	private ListView drivers() {
		Robolectric.buildActivity(ChatActivity.class).setup().get().getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) page().getChildAt(0);
	}

	/** The page's own view (the support library wraps it in a frame of its own). */
	private static ViewGroup page() {
		ViewGroup v = (ViewGroup) ChatActivity.ChatSectionFragment.primary.getView();
		return v.getChildAt(0) instanceof ListView ? v : (ViewGroup) v.getChildAt(0);
	}

	/**
	 * Joins a row's name and unread count with |; a row with no unread messages ends in an empty
	 * count.
	 */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.textView)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.textViewNewMsg)).getText();
	}

	@Test
	public void contactsWithNewMessagesFirstThenOnlineThenByName() {
		ListView list = drivers();
		// User 1 is the signed-in one and user 7 has type D, so five rows remain: users 5 and 4
		// with unread messages, then online user 3, then users 2 and 6.
		String[] expected = {"Bogdan Wrona|1", "Ewa Bak|2", "Zenon Lis|", "Adam Mazur|", "Celina Pawlak|"};
		assertEquals(expected.length, list.getCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], row(list, i));
	}

	@Test
	public void sideBarLetterSelectsFirstContactWithIt() {
		ListView list = drivers();
		ViewGroup page = page();
		// The page's children are taken by position: the list at 0, SideBar at 1 and the letter
		// overlay at 2.
		SideBar sideBar = (SideBar) page.getChildAt(1);
		TextView letter = (TextView) page.getChildAt(2);
		// 23 px a letter: index 2 is 'C' (Celina, row 4), index 1 'B' (Bogdan, row 0), 'D' has no contact
		touch(sideBar, MotionEvent.ACTION_DOWN, 2 * 23 + 5);
		assertEquals("C", letter.getText().toString());
		assertEquals(4, list.getSelectedItemPosition());
		// Each touch adds 5 px to a band's start so that it lands inside the band: 3 * 23 + 5 = 74
		// for D.
		touch(sideBar, MotionEvent.ACTION_MOVE, 3 * 23 + 5);
		assertEquals("D", letter.getText().toString());
		// A letter with no contact still shows in the overlay, but the selection stays on the last
		// matched row, 4.
		assertEquals(4, list.getSelectedItemPosition());
		touch(sideBar, MotionEvent.ACTION_UP, 3 * 23 + 5);
		assertEquals("", letter.getText().toString());
	}

	@Test
	public void talkersPhoneAndEmailElseEmptyMobilePhone() {
		// User 7 was given a phone number and an e-mail in the set-up; the call must be
		// ACTION_CALL with a tel: URI of that number.
		TalkActivity talk = talk(7);
		shadowOf(talk).clickMenuItem(R.id.menu_call);
		Intent call = shadowOf(talk).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:+48600100200", call.getAction() + " " + call.getData());
		shadowOf(talk).clickMenuItem(R.id.menu_sms);
		assertEquals("smsto:+48600100200", shadowOf(talk).getNextStartedActivity().getData().toString());
		shadowOf(talk).clickMenuItem(R.id.menu_email);
		// The e-mail intent is wrapped as EXTRA_INTENT of another intent, so the address is read
		// from the inner one.
		Intent mail = shadowOf(talk).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("anna@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		talk = talk(2);
		shadowOf(talk).clickMenuItem(R.id.menu_call);
		shadowOf(talk).clickMenuItem(R.id.menu_sms);
		// User 2 has no phone number, so neither menu item starts an activity, and a toast with
		// emptyMobilePhone is shown instead.
		assertNull(shadowOf(talk).getNextStartedActivity());
		assertEquals(talk.getString(R.string.emptyMobilePhone), ShadowToast.getTextOfLatestToast());
	}

	private static TalkActivity talk(int id) {
		Intent intent = new Intent().putExtra("senderID", id).putExtra("senderName", "x");
		return Robolectric.buildActivity(TalkActivity.class, intent).setup().get();
	}

	private static void touch(View v, int action, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now, x is 5 and meta state is 0; idling afterwards
		// runs whatever the touch posted.
		v.onTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
