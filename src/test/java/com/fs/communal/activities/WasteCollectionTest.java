/*
 * Robolectric tests that drive the waste-collection screens as a user would, from sign-in to the
 * menu, the routes list, the point tabs, the point pager and the weighing screen. Each screen is
 * built from the intent the previous activity recorded, so the helpers must run in that order.
 * Every test starts from ServerFixture.setUp, which restores the server's data set and the app's
 * settings. Assertions check the views, the actions and uploads the server recorded, and the app's
 * database through count. Several checks read static fields of the activities, so they see
 * whatever the most recently built activity left there.
 */
package com.fs.communal.activities;

import static com.fs.communal.testsupport.ServerFixture.await;
import static com.fs.communal.testsupport.ServerFixture.awaitAction;
import static com.fs.communal.testsupport.ServerFixture.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;
import com.renvanix.db.Routes;
import com.renvanix.helpers.Helper;

import fleetserver.FleetServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Waste collection from the main menu's Routes, against the server stand-in: route 401 (H-401, route 301) has points 501..505, one done, one not done. */
@RunWith(RobolectricTestRunner.class)
public class WasteCollectionTest {

	/**
	 * Shared server returned by setUp; tests push and delete rows on it and read the actions and
	 * uploads it recorded.
	 */
	FleetServer server;

	@Before
	public void setUp() {
		server = ServerFixture.setUp();
	}

	static void idle() {
		// Runs every task queued on the Robolectric main looper, so work a click or tab switch
		// posted has run before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View v, int id) {
		// Casts the found view to TextView, so the id must name a TextView in v's tree.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first search that checks v itself first, then its children in order; returns the first
	 * view of that type, or null when there is none. It reaches buttons inside dialogs whose ids
	 * the tests don't use.
	 */
	static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v))
			return type.cast(v);
		// The instanceof test sits in the loop condition, so a leaf view skips the loop and the
		// method returns null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			V found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Signs in as driver jkowalski (vehicle 11) and opens the menu's Routes. */
	static PooRoutesActivity routes() {
		MenuActivity menu = SignIn.signIn("jkowalski", "kierowca1");
		ListView list = (ListView) menu.findViewById(R.id.listView_menu);
		// Matches the menu row by its label rather than its position, so the test does not depend
		// on the menu's order; with no match nothing is clicked and no activity is started.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.menuItem).equals(menu.getString(R.string.routes)))
				list.performItemClick(row, i, 0);
		}
		// The click only records the intent; the routes activity is built from it here and taken
		// through its lifecycle by setup.
		return Robolectric.buildActivity(PooRoutesActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** Taps route H-401 (second: newest first). */
	static PooPointsActivity points(PooRoutesActivity routes) {
		shadowOf((ListView) routes.findViewById(R.id.routelistView)).performItemClick(1);
		// Builds the points screen from the intent the route click recorded; the pushed routes are
		// already listed because routes() waits for the pushes during sign-in.
		return Robolectric.buildActivity(PooPointsActivity.class, shadowOf(routes).getNextStartedActivity()).setup().get();
	}

	static ListView tab(PooPointsActivity points, int tab) {
		// Selecting the action-bar tab moves the pager; idling lets the pager create that tab's
		// fragment before it is looked up.
		points.getActionBar().setSelectedNavigationItem(tab);
		idle();
		// Finds the tab's fragment by the tag that FragmentPagerAdapter gives its pages,
		// "android:switcher:<pager id>:<position>".
		Fragment f = points.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return (ListView) f.getView().findViewById(R.id.routePointsList);
	}

	/** Menu -> Routes -> H-401 -> the point at index of the "all" tab: its page in the pager. */
	static PooActivity openPoint(int index) {
		PooPointsActivity points = points(routes());
		// The index is a position in tab 0's list, so openPoint(2) opens pager item 2, the third
		// point.
		shadowOf(tab(points, 0)).performItemClick(index);
		PooActivity poo = Robolectric.buildActivity(PooActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
		// Idles after setup so the pager's pages exist before the tests read PooActivity.views.
		idle();
		return poo;
	}

	static void ok(AlertDialog dialog) {
		// Clicks the positive button, then idles so the dialog's handler and the updates it posts
		// have run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void routeListShowsPushedRoutes() {
		PooRoutesActivity routes = routes();
		ListView list = (ListView) routes.findViewById(R.id.routelistView);
		// Two routes are listed; H-401 is row 1 because the list puts the newest first.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Numer trasy: H-401", text(row, R.id.textViewRouteName));
		assertEquals("Kwiatowa 4", text(row, R.id.textViewRouteStartPoint));
		assertEquals("Brzozowa 7", text(row, R.id.textViewRouteEndPoint));
		assertEquals("5", text(row, R.id.textViewCountStopPoints));
		// The notes check reads the Routes table directly, so it waits until route 301's pushed
		// row has been applied.
		ServerFixture.awaitPushed();
		assertEquals("Odpady zmieszane", String.valueOf(Routes.GetRoutes("301").get(0).notes));
		// Pushes a third schedule route for the signed-in vehicle 11 on the same date as H-401 but
		// at noon, while the list is open; the list must grow to three without being reopened.
		server.pushRow("schedule_routes", "id", "3", "schedule_route_id", "403", "rdate", text(row, R.id.textViewRouteStartDate) + " 12:00:00",
				"route_id", "302", "pojazd_id", "11", "flota_id", "5", "ident_number", "H-403");
		await("the pushed route listed", () -> list.getAdapter().getCount() == 3);
		// After the push H-401 moves from row 1 to row 2, so the pushed route sorts ahead of it;
		// clicking row 2 must select schedule 401.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		assertEquals(401, PooPointsActivity.schedule_id);
	}

	@Test
	public void pointTabsShowAllDoneAndNotDone() {
		PooPointsActivity points = points(routes());
		// The four tabs split the five points: 5 in tab 0, 3 in tab 1, 1 in tab 2 and 1 in tab 3.
		assertEquals(5, tab(points, 0).getAdapter().getCount());
		assertEquals(3, tab(points, 1).getAdapter().getCount());
		assertEquals(1, tab(points, 2).getAdapter().getCount());
		ListView notDone = tab(points, 3);
		assertEquals(1, notDone.getAdapter().getCount());
		assertEquals("Kwiatowa 11", text(notDone.getAdapter().getView(0, null, notDone), R.id.textViewOrderStreet));
	}

	@Test
	public void pagerOpensOnTappedPointAndPanelSlides() {
		PooActivity poo = openPoint(2);
		// Pager item 2 is shown, and the title gives that point's street and state.
		assertEquals(2, PooActivity.mViewPager.getCurrentItem());
		assertEquals("Lipowa 2 / punkt do realizacji", poo.getTitle().toString());
		// views is offset by one from the pager position: views.get(3) is the page of pager item
		// 2.
		View page = PooActivity.views.get(3);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.appName).getVisibility());
		assertEquals(2, ((ListView) page.findViewById(R.id.ContainerListView)).getAdapter().getCount());
		// The menu button reveals the container count and slides the panel fully open (left margin
		// 0); tapping a container hides the count and slides the panel back.
		page.findViewById(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.appName).getVisibility());
		assertEquals("Ilość pojemników w punkcie: 2", text(page, R.id.appName));
		assertEquals(0, ((ViewGroup.MarginLayoutParams) page.findViewById(R.id.layoutToMove).getLayoutParams()).leftMargin);
		shadowOf((ListView) page.findViewById(R.id.ContainerListView)).performItemClick(0);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.appName).getVisibility());
		// The closed margin is 90% of the screen width truncated to int, e.g. 432 for a
		// 480-pixel-wide screen.
		assertEquals((int) (Helper.getDimensionScreen().x * 0.9), ((ViewGroup.MarginLayoutParams) page.findViewById(R.id.layoutToMove).getLayoutParams()).leftMargin);
	}

	@Test
	public void pickupConfirmed() {
		openPoint(2);
		// views.get(3) is the page of pager item 2, point 3; Completed, then OK on the
		// confirmation.
		PooActivity.views.get(3).findViewById(R.id.buttonCompleted).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		FleetServer.Action a = awaitAction("SEND_POO_STATUS");
		// Confirming sends status 1 with description 0 for point 3, stores it in the local row and
		// moves the pager on to the next point.
		assertEquals("3", a.get("route_collection_point_id"));
		assertEquals("1", a.get("status_id"));
		assertEquals("0", a.get("description_id"));
		assertEquals(1, count("route_collection_point", "id = 3 AND status_id = 1"));
		assertEquals(3, PooActivity.mViewPager.getCurrentItem());
	}

	@Test
	public void pickupRefusedWithNoteAndPhoto() throws Exception {
		// A three-byte temp file serves as the photo whose path the app records and uploads.
		File photo = File.createTempFile("poo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		PooActivity poo = openPoint(2);
		View page = PooActivity.views.get(3);
		page.findViewById(R.id.buttonUncompleted).performClick();
		// OK on the refusal confirmation opens a note dialog and starts NotesActivity for a
		// result.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		Intent notesIntent = shadowOf(poo).getNextStartedActivityForResult().intent;
		NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, notesIntent).setup().get();
		// Notes row 1 gives the text "Pojemnik niewystawiony" and later description_id 2.
		shadowOf((ListView) notes.findViewById(R.id.notesList)).performItemClick(1);
		// Hands NotesActivity's result intent to PooActivity, which fills the note dialog's input.
		shadowOf(poo).receiveResult(notesIntent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
		assertEquals("Pojemnik niewystawiony", PooActivity.input.getText().toString());
		// The note dialog's only ImageButton starts PhotoActivity for a result.
		find(note.getWindow().getDecorView(), ImageButton.class).performClick();
		Intent photoIntent = shadowOf(poo).getNextStartedActivityForResult().intent;
		assertEquals(PhotoActivity.class.getName(), photoIntent.getComponent().getClassName());
		// The photo result is read from these static fields, not from the intent, so they are set
		// before an empty intent is delivered.
		PhotoActivity.currentPhotoPath = photo.getPath();
		DocumentTypesActivity.currentDocTypeId = -1;
		shadowOf(poo).receiveResult(photoIntent, Activity.RESULT_OK, new Intent());
		// Brings the upload port up before the note is confirmed, so the upload that follows can
		// connect.
		ServerFixture.awaitUploadService();
		// OK on the note sends status 2 with description 2 and stores a document row for point 3
		// with the photo's path.
		ok(note);
		FleetServer.Action a = awaitAction("SEND_POO_STATUS");
		assertEquals("3", a.get("route_collection_point_id"));
		assertEquals("2", a.get("status_id"));
		assertEquals("2", a.get("description_id"));
		assertEquals(1, count("route_collection_point", "id = 3 AND status_id = 2"));
		assertEquals(1, count("documents", "id_poo = 3 AND path = ?", photo.getPath()));
		// The page's note image now opens DocumentViewActivity.
		page.findViewById(R.id.docNoteImage).performClick();
		assertEquals(DocumentViewActivity.class.getName(), shadowOf(poo).getNextStartedActivity().getComponent().getClassName());
		// The upload runs on other threads, so the test polls until the server has one upload
		// carrying document data.
		await("the photo uploaded", () -> server.uploads().size() == 1 && server.uploads().get(0).document != null);
		assertEquals("3", server.uploads().get(0).document.get("id_poo"));

		// the next point's note without a photo gets no document; a note cancelled keeps point 3's
		PooActivity.views.get(4).findViewById(R.id.buttonUncompleted).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Waits for a count of two actions, because awaitAction would already return point 3's
		// action.
		await("point 4's status", () -> server.actions("SEND_POO_STATUS").size() == 2);
		// views.get(2) is the previous point: refuse, then cancel its note dialog.
		PooActivity.views.get(2).findViewById(R.id.buttonUncompleted).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Still one document: the note without a photo added none, and the cancel removed neither
		// point 3's row nor its file.
		assertEquals(1, count("documents", null));
		assertEquals(1, count("documents", "id_poo = 3 AND path = ?", photo.getPath()));
		assertTrue(photo.exists());
	}

	/** PooActivity's menu -> RipokActivity: weight (if given), the first waste type, the date; Send. */
	static void weigh(PooActivity poo, String weight) {
		// Opens RipokActivity through the options menu and builds it from the recorded intent.
		shadowOf(poo).clickMenuItem(R.id.ripokBar);
		RipokActivity ripok = Robolectric.buildActivity(RipokActivity.class, shadowOf(poo).getNextStartedActivity()).setup().get();
		idle();
		if (weight != null)
			((TextView) ripok.findViewById(R.id.RipokEditText)).setText(weight);
		ListView rows = (ListView) ripok.findViewById(R.id.fragmentListView1);
		// Row 1 opens the waste-type list; idling lets it appear before its first entry is picked.
		// Row 2 sets the date.
		shadowOf(rows).performItemClick(1);
		idle();
		shadowOf((ListView) ripok.findViewById(R.id.wasteListView1)).performItemClick(0);
		shadowOf(rows).performItemClick(2);
		idle();
		ripok.findViewById(R.id.buttonConfirm).performClick();
		// Clicks the first Button in the content view, found depth-first, which the test takes as
		// the send button after Confirm.
		find(ripok.findViewById(android.R.id.content), Button.class).performClick();
	}

	/** SEND_POO_RIPOK at the server and its toast shown, so that no post of it reaches the next test. */
	static FleetServer.Action ripokSent() {
		FleetServer.Action a = awaitAction("SEND_POO_RIPOK");
		// Also waits for the toast, so the activity finishes its work after sending inside this
		// test.
		await("the sent toast", () -> "Wysłano RIPOK".equals(ShadowToast.getTextOfLatestToast()));
		return a;
	}

	@Test
	public void weighingSentAndListed() {
		PooActivity poo = openPoint(0);
		weigh(poo, "120");
		FleetServer.Action a = ripokSent();
		assertEquals("120", a.get("weight"));
		// Waste type 1 is the first entry weigh picks; 401 is the schedule of route H-401.
		assertEquals("1", a.get("waste_type_id"));
		assertEquals("401", a.get("schedule_route_id"));
		// The weighing is stored asynchronously, so the row is polled for.
		await("the weighing stored", () -> count("ripok", "schedule_route_id = 401") == 1);
		shadowOf(poo).clickMenuItem(R.id.DisplayRipokBar);
		DisplayRipoksActivity list = Robolectric.buildActivity(DisplayRipoksActivity.class, shadowOf(poo).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.ripoksDisplayList);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Numer trasy: H-401", text(row, R.id.routeNumberText));
		// The list shows the weight as a double: "120" sent becomes "120.0 kg".
		assertEquals("Waga: 120.0 kg", text(row, R.id.weightText));
		assertEquals("Typy odpadów: Niesegregowane (zmieszane) odpady komunalne", text(row, R.id.wasteTypeText));
		// The shown date must equal the weighing_date that was sent.
		assertEquals("Data wystawienia: " + a.get("weighing_date"), text(row, R.id.weightingDateText));
	}

	@Test
	public void weighingWithoutWeightIsNotStored() {
		weigh(openPoint(0), null);
		// With no weight the activity shows "Incorrect data" and neither sends nor stores
		// anything.
		await("the toast", () -> "Incorrect data".equals(ShadowToast.getTextOfLatestToast()));
		// setUp's reset cleared the server's recorded actions, so any SEND_POO_RIPOK here would
		// come from this test.
		assertNull(server.lastAction("SEND_POO_RIPOK"));
		assertEquals(0, count("ripok", null));
	}

	@Test
	public void tabExtraAndStatusMarks() {
		PooPointsActivity points = points(routes());
		// A fresh points screen with extra tab = "complete" opens on tab index 2.
		Intent intent = new Intent(points, PooPointsActivity.class).putExtra("tab", "complete");
		assertEquals(2, Robolectric.buildActivity(PooPointsActivity.class, intent).setup().get().getActionBar().getSelectedNavigationIndex());
		ListView all = tab(points, 0);
		// Rows 0, 1 and 2 of the all tab are the done point, the refused point and a point still
		// to do.
		View done = all.getAdapter().getView(0, null, all), refused = all.getAdapter().getView(1, null, all), todo = all.getAdapter().getView(2, null, all);
		// The done row shows its status mark but no document mark; the refused row shows a
		// document mark; the to-do row shows no status mark.
		assertEquals(View.VISIBLE, done.findViewById(R.id.statusImage).getVisibility());
		assertEquals(View.INVISIBLE, done.findViewById(R.id.docStatusImage).getVisibility());
		assertEquals(View.VISIBLE, refused.findViewById(R.id.docStatusImage).getVisibility());
		assertEquals(View.INVISIBLE, todo.findViewById(R.id.statusImage).getVisibility());
		View doneOnItsTab = tab(points, 2).getAdapter().getView(0, null, all);
		// On the done tab the status mark is hidden, since every row there is done.
		assertEquals(View.INVISIBLE, doneOnItsTab.findViewById(R.id.statusImage).getVisibility());
	}

	@Test
	public void countersFollowStatuses() {
		PooActivity poo = openPoint(2);
		// Before any change: 1 of 5 done, 3 to do, and page 3 of 5 (pager item 2 plus one).
		assertEquals("Zrealizowane: 1/5", text(poo.getWindow().getDecorView(), R.id.completeButton));
		assertEquals("Do realizacji: 3", text(poo.getWindow().getDecorView(), R.id.uncompleteButton));
		assertEquals("Punkt: 3/5", text(poo.getWindow().getDecorView(), R.id.actualPage));
		PooActivity.views.get(3).findViewById(R.id.buttonCompleted).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		// Completing point 3 gives 2/5 done and 2 to do, and the pager moves to page 4 of 5.
		assertEquals("Zrealizowane: 2/5", text(poo.getWindow().getDecorView(), R.id.completeButton));
		assertEquals("Do realizacji: 2", text(poo.getWindow().getDecorView(), R.id.uncompleteButton));
		assertEquals("Punkt: 4/5", text(poo.getWindow().getDecorView(), R.id.actualPage));
		// Waits for the status send so that it does not reach the next test.
		awaitAction("SEND_POO_STATUS");
		poo.findViewById(R.id.uncompleteButton).performClick();
		// The to-do counter opens the points list with tab = "uncomplete".
		assertEquals("uncomplete", shadowOf(poo).getNextStartedActivity().getStringExtra("tab"));
	}

	@Test
	public void pointPushedAwayWhileOpenLeadsBackToRoutes() {
		PooActivity poo = openPoint(2);
		// Deletes the open point's row on the server, which pushes the deletion to the app.
		server.deleteRow("route_collection_point", "3");
		await("the routes screen started", () -> {
			// peek leaves the intent in place, so repeated polling does not consume it.
			Intent next = shadowOf(poo).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(PooRoutesActivity.class.getName());
		});
		assertEquals(0, count("route_collection_point", "id = 3"));
	}
}
