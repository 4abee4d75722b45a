/*
 * Robolectric tests of the driver's e-card flow: the main menu's e-card entry opens a searchable
 * vehicle list, a chosen vehicle opens its e-card of periods, and each period's cost account and
 * start time are set through dialogs. The helpers chain the screens: next() takes the intent the
 * previous screen started and builds the target activity from it, laidOut() makes list rows exist
 * for getChildAt, and idle() runs posted UI work before each check. ServerFixture.setUp() must
 * come before SignIn.signIn(), which sets the menu field that openECardEntry() needs. The static
 * ECardDetailsActivity.eCardHashtable holds the periods across tests, so openECard() clears it.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;
import com.renvanix.costAccount.CostAccountRow;
import com.renvanix.db.Vehicles;
import com.renvanix.ecard.ECardDetailsRow;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.FakeDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ECardTest {

	/**
	 * The menu screen of the latest sign-in; openECardEntry() starts from it, so a test must sign
	 * in first.
	 */
	MenuActivity menu;

	static void idle() {
		// Runs the main looper's queued tasks, so that dialogs and list changes posted by a click
		// exist before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// This takes the recorded intent off the queue, so each started screen can be taken only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the same intent, so the new screen sees its extras; setup() takes it through
		// create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView laidOut(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// A ListView has no child views until it is measured and laid out; an exact 480 x 4000
		// area is tall enough for every row in these tests, so getChildAt(row) returns that row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	static void click(ListView list, int position) {
		// The row view is made fresh from the adapter and the position doubles as the id, so the
		// click reaches the list's item listener without an attached child.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Signed in as the driver, the main menu's e-card entry: the vehicle list, loaded. */
	VehicleActivity2 openECardEntry() {
		Menu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		MenuItem entry = options.findItem(R.id.menu_vehicle);
		// The title check confirms the menu_vehicle item really is the e-card entry before it is
		// selected.
		assertEquals(menu.getString(R.string.eCard), entry.getTitle().toString());
		menu.onOptionsItemSelected(entry);
		VehicleActivity2 vehicles = next(menu, VehicleActivity2.class);
		final ListView list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		// The vehicles load in the background; the list must be visible and non-empty before a
		// test reads or clicks it.
		ServerFixture.await("the vehicles listed", () -> list.isShown() && list.getCount() > 0);
		return vehicles;
	}

	/** Signed in, e-card entry, the first vehicle's (KR796TX) e-card holding the given periods. */
	ECardDetailsActivity openECard(ArrayList<ECardDetailsRow> periods) {
		ServerFixture.setUp();
		// the periods are held in memory only: none left by an earlier test
		ECardDetailsActivity.eCardHashtable.clear();
		// Keyed by the first vehicle's registration; the tests later read edits back from this
		// same list object.
		ECardDetailsActivity.eCardHashtable.put("KR796TX", periods);
		menu = SignIn.signIn("jkowalski", "kierowca1");
		VehicleActivity2 vehicles = openECardEntry();
		// Row 0 is the vehicle whose e-card holds the periods put in above.
		click((ListView) vehicles.findViewById(R.id.listView_searchVehicle), 0);
		return next(vehicles, ECardDetailsActivity.class);
	}

	/** The e-card's add button: the cost accounts. */
	static AddCostAccountActivity addAccount(ECardDetailsActivity eCard) {
		((ViewGroup) eCard.findViewById(R.id.relativeLayoutCustomMenu)).getChildAt(0).performClick();
		return next(eCard, AddCostAccountActivity.class);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The e-card row's context menu item: 0 edit, 1 remove, 2 continue. */
	static void contextItem(ECardDetailsActivity eCard, int row, int item) {
		ListView list = laidOut(eCard, R.id.listViewEcards);
		// The context menu shows as an AlertDialog whose list holds the items, so the item is
		// clicked through that dialog's list.
		assertTrue(list.showContextMenuForChild(list.getChildAt(row)));
		idle();
		AlertDialog contextMenu = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = contextMenu.getListView();
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		idle();
	}

	/** In the period dialog: the time through its time picker, then Confirm. */
	static void confirmAt(Dialog period, int hour, int minute) {
		closeAt(period, hour, minute, R.id.buttonConfirm);
	}

	/** In the period dialog: the time through its time picker (none if hour < 0), then the button. */
	static void closeAt(Dialog period, int hour, int minute, int button) {
		// A negative hour skips the picker and keeps the time the dialog already shows.
		if (hour >= 0) {
			period.findViewById(R.id.textTime).performClick();
			idle();
			// The time field opens a second dialog of its own; its Confirm writes the time back
			// into the period dialog.
			Dialog time = ShadowDialog.getLatestDialog();
			TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker);
			picker.setHour(hour);
			picker.setMinute(minute);
			time.findViewById(R.id.buttonConfirm).performClick();
			idle();
		}
		period.findViewById(button).performClick();
		idle();
	}

	static String today() {
		// Built from the server's date, not the device's, because the app stamps new periods with
		// the server's day.
		return new SimpleDateFormat("yyyy-MM-dd").format(FakeDate.getDateFromServer());
	}

	@Test
	public void eCardEntryListsSeededVehiclesSearchNarrowsAndChoiceOpensItsECard() {
		ServerFixture.setUp();
		menu = SignIn.signIn("jkowalski", "kierowca1");
		VehicleActivity2 vehicles = openECardEntry();
		ListView list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		// Fourteen seeded vehicles; the cost account count is kept to compare after the entry is
		// opened again.
		assertEquals(14, list.getCount());
		int accounts = ServerFixture.count("cost_account", "1 = 1");
		assertTrue(accounts > 100);

		((EditText) vehicles.findViewById(R.id.searchEditText)).setText("mondeo");
		list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		assertEquals(5, list.getCount());
		((EditText) vehicles.findViewById(R.id.searchEditText)).setText("dw9079");
		list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		assertEquals(1, list.getCount());
		click(list, 0);
		// Choosing a vehicle stores its id and registration in Config; seeded vehicles have
		// negative ids, here -2.
		assertEquals("-2", Config.GetValue("vehicle_id"));
		assertEquals("DW9079N", Config.GetValue("vehicle_registration_nr"));
		next(vehicles, ECardDetailsActivity.class);

		// the entry again: the seeded rows are not added twice
		openECardEntry();
		// Opening the entry again must not seed twice: still 14 negative ids and the same number
		// of accounts.
		assertEquals(14, ServerFixture.count("vehicles", "id < 0"));
		assertEquals(accounts, ServerFixture.count("cost_account", "1 = 1"));
	}

	/** Back on the list: a vehicle stored meanwhile is listed; the list changes on the UI thread only. */
	@Test
	public void aVehicleStoredWhileTheListWasAwayIsListedOnResume() throws Exception {
		ServerFixture.setUp();
		menu = SignIn.signIn("jkowalski", "kierowca1");
		VehicleActivity2 vehicles = openECardEntry();
		ListView list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		// The row is stored while the list is paused, so only onResume can pick it up.
		vehicles.onPause();
		ServerFixture.server().pushRow("vehicles", "id", "-30", "flota_id", "5", "firma_id", "38", "registration_number", "TT3030", "side_number", "T-30");
		ServerFixture.await("the vehicle stored", () -> ServerFixture.count("vehicles", "id = -30") == 1);
		vehicles.onResume();
		// The main looper is not run during the sleep, so the static list still has 14 vehicles:
		// the reload changes it only on the UI thread.
		Thread.sleep(1000);
		assertEquals(14, VehicleActivity2.vehicles.size());
		// Once the UI thread runs, the new vehicle shows as the fifteenth row.
		ServerFixture.await("the vehicle listed", () -> list.getCount() == 15);
	}

	@Test
	public void accountChosenWithStartTimeStandsOnTheVehiclesECard() {
		ECardDetailsActivity eCard = openECard(new ArrayList<ECardDetailsRow>());
		AddCostAccountActivity add = addAccount(eCard);
		((EditText) add.findViewById(R.id.searchEditText)).setText("ocz");
		ListView accounts = (ListView) add.findViewById(R.id.listView_searchCostAccount);
		// The first match's account text is kept to compare with the e-card row it produces.
		String account = ((CostAccountRow) accounts.getAdapter().getItem(0)).getItem();
		click(accounts, 0);
		// Choosing an account opens the period dialog; confirming at 06:30 returns to a new e-card
		// screen.
		confirmAt(ShadowDialog.getLatestDialog(), 6, 30);

		eCard = next(add, ECardDetailsActivity.class);
		ListView rows = laidOut(eCard, R.id.listViewEcards);
		assertEquals(1, rows.getCount());
		assertEquals(account, text(rows.getChildAt(0), R.id.textViewCostAccount));
		// A new period takes today's server date with the time picked, e.g. "<today> 06:30".
		assertEquals(today() + " 06:30", text(rows.getChildAt(0), R.id.textViewDate));
	}

	@Test
	public void editRemoveAndContinueChangeTheECard() {
		ArrayList<ECardDetailsRow> periods = new ArrayList<ECardDetailsRow>();
		periods.add(new ECardDetailsRow("552-06000-9", "Jan Kowalski", "2026-12-10 08:00", "(DD) Zarzad", "KR796TX"));
		periods.add(new ECardDetailsRow("501-49900-9", "Jan Kowalski", "2026-12-11 10:00", "(DB) BHP", "KR796TX"));
		ECardDetailsActivity eCard = openECard(periods);
		// Opening an e-card stores that vehicle's registration in Config.
		assertEquals("KR796TX", Config.GetValue("vehicle_registration_nr"));

		// Cancel changes nothing, whatever the pickers show
		contextItem(eCard, 0, 0);
		// Cancel leaves the period unchanged even after 11:45 was picked.
		closeAt(ShadowDialog.getLatestDialog(), 11, 45, R.id.buttonCancel);
		assertEquals("2026-12-10 08:00", periods.get(0).getDate());

		contextItem(eCard, 0, 0);
		Dialog edit = ShadowDialog.getLatestDialog();
		// The edit dialog starts from the row's date part.
		assertEquals("2026-12-10", text(edit.getWindow().getDecorView(), R.id.textDate));
		confirmAt(edit, 9, 15);
		// Confirm keeps the date and replaces the time: "2026-12-10 08:00" becomes "2026-12-10
		// 09:15".
		assertEquals("2026-12-10 09:15", periods.get(0).getDate());

		contextItem(eCard, 1, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(eCard.getString(R.string.removingQ), shadowOf(ask).getMessage().toString());
		// Removing asks first; only the positive button drops the row, leaving 1.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, laidOut(eCard, R.id.listViewEcards).getCount());

		contextItem(eCard, 0, 2);
		// Continue cancelled without a time leaves the row's date as it was.
		closeAt(ShadowDialog.getLatestDialog(), -1, 0, R.id.buttonCancel);
		assertEquals("2026-12-10 09:15", periods.get(0).getDate());
		contextItem(eCard, 0, 2);
		confirmAt(ShadowDialog.getLatestDialog(), -1, 0);
		ListView rows = laidOut(eCard, R.id.listViewEcards);
		assertEquals("552-06000-9", text(rows.getChildAt(0), R.id.textViewCostAccount));
		// Continue confirmed restamps the row with today's server date; its time is the dialog's
		// default, so only the date prefix is checked.
		assertTrue(text(rows.getChildAt(0), R.id.textViewDate).startsWith(today() + " "));
	}

	@Test
	public void searchHighlightsTheMatchAndPeriodDialogOffersTheServersDayAndTime() throws Exception {
		AddCostAccountActivity add = addAccount(openECard(new ArrayList<ECardDetailsRow>()));
		((EditText) add.findViewById(R.id.searchEditText)).setText("dhd0");
		ListView accounts = laidOut(add, R.id.listView_searchCostAccount);
		View row = accounts.getChildAt(0);
		// A match is split into prefix, match and suffix views; the match shows in the data's
		// case, "DHD0" for the search "dhd0".
		assertEquals("(", text(row, R.id.textViewSubItemPrefix));
		assertEquals("DHD0", text(row, R.id.textViewSubItem));
		assertTrue(text(row, R.id.textViewSubItemSuffix).startsWith("6) "));
		assertEquals("527-46200-1", text(row, R.id.textViewItem));

		// the server's clock on the first of a month
		Field serverDate = FakeDate.class.getDeclaredField("fakeDateFromServer");
		// The server clock is a private static field of FakeDate, set to the first of a month only
		// while the click opens the dialog and restored in finally so later tests keep the
		// fixture's clock.
		serverDate.setAccessible(true);
		Object serverNow = serverDate.get(null);
		serverDate.set(null, new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-03-01 08:05"));
		try {
			click(accounts, 0);
		} finally {
			serverDate.set(null, serverNow);
		}
		Dialog period = ShadowDialog.getLatestDialog();
		// The period dialog takes its day and time from the server clock at the moment it opens.
		assertEquals("2026-03-01", text(period.getWindow().getDecorView(), R.id.textDate));
		assertEquals("08:05", text(period.getWindow().getDecorView(), R.id.textTime));

		// each unit of the communications office is named for its own region
		((EditText) add.findViewById(R.id.searchEditText)).setText("biuro komunikacji o");
		ListAdapter units = ((ListView) add.findViewById(R.id.listView_searchCostAccount)).getAdapter();
		String[] regions = {"OBB", "OBD", "OCZ", "OKR", "OTR"};
		assertEquals(regions.length, units.getCount());
		for (int i = 0; i < regions.length; i++)
			assertEquals("(GK" + (6 + i < 10 ? "0" : "") + (6 + i) + ") Biuro Komunikacji " + regions[i], ((CostAccountRow) units.getItem(i)).getSubItem());
	}

	/** The position of the vehicle of that registration in the vehicle list. */
	static int position(ListView list, String registration) {
		// The registration must be listed: the loop ends only on a match.
		for (int i = 0; ; i++)
			if (((Vehicles) list.getAdapter().getItem(i)).registration_number.equals(registration))
				return i;
	}

	/** A number as its row shows it (prefix, match, suffix), "/" and the match's highlight colour. */
	static String shown(View row, int prefix, int match, int suffix, int highlight) {
		Drawable colour = row.findViewById(highlight).getBackground();
		// Joining the three views reads the number whole whichever way it was split; "/0" means
		// the highlight view has no background, i.e. nothing highlighted.
		return text(row, prefix) + text(row, match) + text(row, suffix) + "/" + (colour == null ? 0 : ((ColorDrawable) colour).getColor());
	}

	@Test
	public void vehicleRowReusedForAnotherVehicleShowsOnlyThatVehiclesNumbers() {
		ServerFixture.setUp();
		menu = SignIn.signIn("jkowalski", "kierowca1");
		VehicleActivity2 vehicles = openECardEntry();
		EditText search = (EditText) vehicles.findViewById(R.id.searchEditText);
		search.setText("2");
		ListView list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		ListAdapter rows = list.getAdapter();
		// DW4129H: a 2 inside the registration; KR080TW: the side number "VW PASSAT B7 HIG 2" ends with one
		View inside = rows.getView(position(list, "DW4129H"), null, list);
		View row = rows.getView(position(list, "KR080TW"), inside, list);
		assertEquals("KR080TW/0", shown(row, R.id.textViewItemPrefix, R.id.textViewItem, R.id.textViewItemSuffix, R.id.textViewItem));
		// The reverse reuse: the side number keeps none of the other vehicle's text and its suffix
		// has no highlight.
		row = rows.getView(position(list, "DW4129H"), rows.getView(position(list, "KR080TW"), null, list), list);
		assertEquals("HONDA ACCORD/0", shown(row, R.id.textViewSubItemPrefix, R.id.textViewSubItem, R.id.textViewSubItemSuffix, R.id.textViewSubItemSuffix));
		// the search cleared: the numbers whole, nothing highlighted
		inside = rows.getView(position(list, "DW4129H"), null, list);
		search.setText("");
		list = (ListView) vehicles.findViewById(R.id.listView_searchVehicle);
		row = list.getAdapter().getView(position(list, "DW4129H"), inside, list);
		assertEquals("DW4129H/0", shown(row, R.id.textViewItemPrefix, R.id.textViewItem, R.id.textViewItemSuffix, R.id.textViewItem));
	}
}
