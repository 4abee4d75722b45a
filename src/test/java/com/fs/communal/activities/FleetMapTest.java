/*
 * Robolectric tests of the dispatcher's localization flow and of the terminal's position reports,
 * run against the fake FleetServer. fix() feeds a GPS location to the app and waits until the
 * server has received it; chooseFirmAndGroup() and location() walk the filter screens to the list
 * of the group's vehicles, and map() checks the page and JavaScript Api of the map screen each
 * flow opens. Static state shared between tests (the server, the chosen company and group,
 * RouteInfo.inProgress) is reset in setUp, and the position reader is quieted after each test so
 * that no frame is still in flight when the next one starts.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvanix.db.Buffer;
import com.renvanix.dialogs.ChooseTimeDialog;
import com.renvanix.dialogs.ChooseVehicleRoutePeriodDialog;
import com.renvanix.helpers.Config;
import com.renvanix.maps.PointInfo;
import com.renvanix.maps.RouteInfo;
import com.renvanix.mobileLocation.Company;
import com.renvanix.mobileLocation.RowBeanDevice;
import com.renvanix.mobileLocation.VehicleGroup;

import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;

import fleetserver.FleetServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FleetMapTest {
	/**
	 * Static so that the static helpers such as fix() can query the server's recorded actions;
	 * replaced by each setUp.
	 */
	static FleetServer server;

	@Before
	public void setUp() throws Exception {
		server = ServerFixture.setUp();
		// The chosen firm, group and route flag are static; fresh values keep one test's choices
		// from reaching the next.
		FilteringVehiclesActivity.company = new Company();
		FilteringVehiclesActivity.vehicleGroup = new VehicleGroup();
		RouteInfo.inProgress = false;
	}

	/**
	 * The position reader reads every second after fix(): put it to sleep and let the sender empty
	 * its queue, so that no position is in flight when the next test drops the link (the new
	 * service's buffer replay would take that frame's number and its sender would wait for good).
	 */
	@After
	public void noPositionInFlight() {
		ServerFixture.quietPositions();
	}

	static void waitFor(BooleanSupplier c) {
		ServerFixture.await("the screen", c);
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static void touch(View v) {
		// A lone ACTION_UP: the filter fields open their pickers on it, as the full gesture in
		// tap() also shows.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Waits for the list, checks its texts and taps the row showing pick. */
	static void pick(ListView list, int textId, String pick, String... expected) {
		// The rows load in the background, so the count must first equal the number of expected
		// texts; every row whose text equals pick is clicked, with no early stop.
		waitFor(() -> list.getAdapter().getCount() == expected.length);
		for (int i = 0; i < expected.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i], ((TextView) row.findViewById(textId)).getText().toString());
			if (expected[i].equals(pick))
				list.performItemClick(row, i, i);
		}
	}

	/** Signed in as a dispatcher, the main menu's Localizations. */
	static FilteringVehiclesActivity localizations() {
		return localizations(SignIn.signIn("anowak", "dyspozytor1"));
	}

	static FilteringVehiclesActivity localizations(MenuActivity menu) {
		ListView list = (ListView) menu.findViewById(R.id.listView_menu);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The label is compared with the string resource, so the row is found whatever text
			// the resources give it.
			if (text(row, R.id.menuItem).equals(menu.getString(R.string.localizations)))
				list.performItemClick(row, i, i);
		}
		return next(menu, FilteringVehiclesActivity.class);
	}

	/** A GPS fix of the signed-in terminal (its vehicle: S-11), waited for at the server. */
	static void fix(double lat) {
		// Reporting every second, so the fix is sent promptly.
		Config.SetValue("frequency", "1");
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(17.03);
		l.setAccuracy(10);
		// The shadow LocationManager hands the location to the app's registered listeners.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// A one-element array, since the lambda cannot assign a local; polls 0, 20, 40 and so on
		// wake the reader in case an earlier quietPositions put it to sleep.
		int[] polls = {0};
		waitFor(() -> {
			if (polls[0]++ % 20 == 0)
				ServerFixture.wakePositionReader();
			// Done once the server holds a frame with exactly this latitude.
			return server.actions("SEND_GEO_POSITION").stream().anyMatch(a -> Double.parseDouble(a.get("lat")) == lat);
		});
		// Quiet again, so later steps and tests see no further frames from this fix.
		ServerFixture.quietPositions();
	}

	static FilteringVehiclesActivity chooseFirmAndGroup(FilteringVehiclesActivity f) {
		touch(f.findViewById(R.id.editTextChooseFirm));
		ChooseFirmActivity firms = next(f, ChooseFirmActivity.class);
		// A single firm is offered; the group list holds two, in that order, and the second is
		// taken.
		pick((ListView) firms.findViewById(R.id.listViewCompany), R.id.textViewCompany, "PK Czysta Gmina Sp. z o.o.", "PK Czysta Gmina Sp. z o.o.");
		f = next(firms, FilteringVehiclesActivity.class);
		touch(f.findViewById(R.id.editTextChooseVehicleGroup));
		ChooseVehicleGroupActivity groups = next(f, ChooseVehicleGroupActivity.class);
		pick((ListView) groups.findViewById(R.id.listViewVehicleGroup), R.id.textViewCompany, "Śmieciarki", "Ciężarowe", "Śmieciarki");
		return next(groups, FilteringVehiclesActivity.class);
	}

	static LocationActivity location(FilteringVehiclesActivity f) {
		f = chooseFirmAndGroup(f);
		// With firm and group chosen, the show button (onClick) opens the vehicle list; without a
		// firm it starts nothing.
		f.onClick(null);
		LocationActivity l = next(f, LocationActivity.class);
		ListView list = (ListView) l.findViewById(R.id.listView1);
		// Both vehicles of the group must be loaded and the list shown before a test reads it.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
		return l;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void firmAndGroupComeFromTheWebApiAndStandInFiltering() {
		FilteringVehiclesActivity f = localizations();
		touch(f.findViewById(R.id.editTextChooseVehicleGroup));
		f.onClick(null);
		assertNull(shadowOf(f).getNextStartedActivity());
		// Without a firm only a toast appears, with this exact text.
		assertEquals("Nie wybrano \u00bfadnej firmy", ShadowToast.getTextOfLatestToast());
		f = chooseFirmAndGroup(f);
		assertEquals("PK Czysta Gmina Sp. z o.o.", ((EditText) f.findViewById(R.id.editTextChooseFirm)).getText().toString());
		assertEquals("Śmieciarki", ((EditText) f.findViewById(R.id.editTextChooseVehicleGroup)).getText().toString());
		// The ids come with the choices from the web API: 38 for the firm, 71 for the group.
		assertEquals(38, FilteringVehiclesActivity.company.id);
		assertEquals(71, FilteringVehiclesActivity.vehicleGroup.id);
	}

	/** A context menu item of the vehicle list's row at position. */
	static RoboMenuItem item(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, position);
		// onContextItemSelected finds the row through getMenuInfo(), so the item carries an
		// AdapterContextMenuInfo with the row's position.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	/** The map screen the activity opened: its page, its Api, and the progress view gone once the page calls finishCalculating(). */
	static RouteInfo map(Activity from, String page) throws Exception {
		NokiaMapsActivity m = next(from, NokiaMapsActivity.class);
		WebView web = (WebView) m.findViewById(R.id.webView);
		// The map page is loaded from the app's assets.
		assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
		RouteInfo api = (RouteInfo) shadowOf(web).getJavascriptInterface("Api");
		// The page's JavaScript interface named Api is the same RouteInfo the map screen holds
		// statically.
		assertSame(NokiaMapsActivity.routeInfo, api);
		// Robolectric's WebView runs no page script, so the test calls finishCalculating() itself;
		// this check ties that call to the page, which makes it.
		assertTrue(new String(m.getAssets().open(page).readAllBytes(), "UTF-8").contains("Api.finishCalculating()"));
		api.finishCalculating();
		// The progress view goes only after finishCalculating(), on the UI thread.
		waitFor(() -> m.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
		return api;
	}

	@Test
	public void locationListsTheGroupsVehiclesAtTheirLastPositionsCallsTheDriverAndShowsThemOnTheMap() throws Exception {
		FilteringVehiclesActivity f = localizations();
		fix(51.1);
		// Two fixes, so the list must show the later one, 51.2.
		fix(51.2);
		LocationActivity l = location(f);
		ListView list = (ListView) l.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("S-11 WX 1234A", text(row, R.id.text1));
		assertEquals("Wrocław, Krakowska 12", text(row, R.id.text2));
		String shown = text(row, R.id.text3);
		// The time shown is the date field of the frame that carried 51.2.
		assertTrue(shown, server.actions("SEND_GEO_POSITION").stream().anyMatch(a -> a.get("lat").equals("51.2") && a.get("date").equals(shown)));
		assertEquals("Anna Nowak", text(row, R.id.textViewDriverName));
		// A working vehicle shows the work_veh icon.
		assertEquals(R.drawable.work_veh, shadowOf(((android.widget.ImageView) row.findViewById(R.id.online)).getDrawable()).getCreatedFromResId());
		// The call item on row 1 starts ACTION_CALL with that vehicle driver's number.
		l.onContextItemSelected(item(list, 1, R.id.menu_call));
		Intent call = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+48600500600", call.getDataString());
		list.performItemClick(row, 0, 0);
		RouteInfo point = map(l, "point.html");
		assertEquals(51.2, point.getLat(), 0);
		assertEquals("Wrocław, Krakowska 12", point.getDescription());
		shadowOf(l).clickMenuItem(R.id.showAll);
		// Show all opens the group page with both vehicles; the second is in pause and gets
		// truck_yelow.png.
		RouteInfo group = map(l, "group_vehicles.html");
		assertEquals(2, group.getCount());
		assertEquals("S-12 WX 5678B", group.getVehicleName(1));
		assertEquals("truck_yelow.png", group.getVehicleIcon(1));
		// the point page draws the paused vehicle as the group page does
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("truck_yelow.png", map(l, "point.html").getIcon());
		shadowOf(l).clickMenuItem(R.id.filterVehicles);
		assertEquals(ChooseFirmActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
		// the working vehicle's row reused for a vehicle of another status keeps no work icon
		((RowBeanDevice) list.getAdapter().getItem(1)).status = "3";
		assertNull(((android.widget.ImageView) list.getAdapter().getView(1, row, list).findViewById(R.id.online)).getDrawable());
	}

	@Test
	public void eachPositionCarriesItsDistanceFromTheFixBefore() {
		SignIn.launch();
		fix(51.1);
		fix(51.2);
		// 0.1 degree of latitude there: about 11.1 km
		assertTrue(server.actions("SEND_GEO_POSITION").stream().anyMatch(a -> a.get("lat").equals("51.2")
				&& Math.abs(Double.parseDouble(a.get("distance")) - 11125) < 100));
	}

	@Test
	public void routeHistoryHandsTheMapThePointsInOrder() throws Exception {
		FilteringVehiclesActivity f = localizations();
		// Sent out of latitude order, so the check proves sending order rather than sorting.
		List<Double> sent = java.util.Arrays.asList(51.4, 51.6, 51.5);
		for (double lat : sent)
			fix(lat);
		LocationActivity l = location(f);
		ListView list = (ListView) l.findViewById(R.id.listView1);
		// S-11 in pause, as the route page is to draw it
		((RowBeanDevice) list.getAdapter().getItem(0)).vehicles.status = "2";
		l.onContextItemSelected(item(list, 0, R.id.menu_show_route));
		ChooseVehicleRoutePeriodDialog period = (ChooseVehicleRoutePeriodDialog) ShadowDialog.getLatestDialog();
		// to the end of today: the default end is the current minute, before this minute's fixes
		period.findViewById(R.id.textTimeTo).performClick();
		ChooseTimeDialog time = (ChooseTimeDialog) ShadowDialog.getLatestDialog();
		((TimePicker) time.findViewById(R.id.timePicker)).setHour(23);
		((TimePicker) time.findViewById(R.id.timePicker)).setMinute(59);
		time.findViewById(R.id.buttonConfirm).performClick();
		period.findViewById(R.id.buttonConfirm).performClick();
		// The route loads in the background; the map screen starts only once it has come.
		waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
		// each fix is sent every second until the next (and an earlier test's may come first)
		List<Double> lats = new ArrayList<Double>();
		RouteInfo route = map(l, "route.html");
		assertEquals("truck_yelow.png", route.getIcon());
		// Each fix is resent every second, so runs of one latitude collapse, and latitudes not
		// sent here are skipped: 51.4, 51.4, 51.6, 51.5 gives [51.4, 51.6, 51.5].
		for (PointInfo p : route.getPointsInfo())
			if (sent.contains(p.getLatitude()) && (lats.isEmpty() || lats.get(lats.size() - 1) != p.getLatitude()))
				lats.add(p.getLatitude());
		assertEquals(sent, lats);
		// the next route offers the period chosen; the other vehicle sent nothing in it
		l.onContextItemSelected(item(list, 1, R.id.menu_show_route));
		period = (ChooseVehicleRoutePeriodDialog) ShadowDialog.getLatestDialog();
		// The next dialog offers the end chosen before; its date string carries the space as
		// "%20".
		assertTrue(period.getDateTo().endsWith("%2023:59:00"));
		period.findViewById(R.id.buttonConfirm).performClick();
		// No points for the other vehicle in that period: a toast and no map.
		waitFor(() -> l.getString(R.string.RouteNotFound).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(l).getNextStartedActivity());
	}

	@Test
	public void driverHintPageGetsItsTwoPoints() throws Exception {
		RouteInfo hint = new RouteInfo("Directions to", "Wrocław, Legnicka 48");
		hint.addPoint(51.1, 17.03, "");
		hint.addPoint(51.1183, 16.9987, "");
		// The map screen reads its route and mode from static fields, so both are set before it
		// starts.
		NokiaMapsActivity.routeInfo = hint;
		NokiaMapsActivity.mode = NokiaMapsActivity.SHOW_DRIVER_HINT;
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		from.startActivity(new Intent(from, NokiaMapsActivity.class));
		// The hint page gets both points added.
		assertEquals(2, map(from, "driver_hint.html").getRouteLength());
	}

	@Test
	public void anExpiredSessionCodeIsRenewed() {
		FilteringVehiclesActivity f = chooseFirmAndGroup(localizations());
		// With the server's codes expired, choosing firm and group again must still list both, the
		// client renewing its code.
		server.expireWebCodes();
		chooseFirmAndGroup(f);
	}

	/** A tap as the screen delivers it: down, move, up. */
	static void tap(View v) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void aTapOnAFieldOpensItsPickerOnce() {
		FilteringVehiclesActivity f = chooseFirmAndGroup(localizations());
		tap(f.findViewById(R.id.editTextChooseFirm));
		assertEquals(ChooseFirmActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		// The full gesture starts the picker once: no second screen is queued.
		assertNull(shadowOf(f).getNextStartedActivity());
		tap(f.findViewById(R.id.editTextChooseVehicleGroup));
		assertEquals(ChooseVehicleGroupActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(f).getNextStartedActivity());
	}

	@Test
	public void aVehicleWithoutCoordinatesOpensNoMap() {
		LocationActivity l = location(localizations());
		ListView list = (ListView) l.findViewById(R.id.listView1);
		((RowBeanDevice) list.getAdapter().getItem(1)).vehicles.latitiude = "";
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertNull(shadowOf(l).getNextStartedActivity());
		assertEquals(l.getString(R.string.noVehicleLocalizationInfo), ShadowToast.getTextOfLatestToast());
	}

	/** Back on the list (e.g. after a call): reloaded on the UI thread, and shown through the filter typed. */
	@Test
	public void aResumedListShowsTheReloadedPositionsThroughTheFilter() throws Exception {
		FilteringVehiclesActivity f = localizations();
		fix(51.3);
		LocationActivity l = location(f);
		((EditText) l.findViewById(R.id.filterVehiclesEditText)).setText("s-11");
		fix(51.7);
		l.onPause();
		l.onResume();
		Thread.sleep(2000);
		// The main looper is not run during the sleep, and the static list stays empty: the reload
		// fills it only on the UI thread.
		assertTrue("the loader changes carsList on the UI thread only", LocationActivity.carsList.isEmpty());
		ListView list = (ListView) l.findViewById(R.id.listView1);
		waitFor(() -> list.getVisibility() == View.VISIBLE && LocationActivity.carsList.size() == 2);
		// Both vehicles are reloaded, but the filter "s-11" shows one row, whose map is at the new
		// fix, 51.7.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(51.7, map(l, "point.html").getLat(), 0);
	}

	@Test
	public void aDispatcherSigningInAfterAnotherGetsTheFirms() {
		LoginActivity login = SignIn.launch();
		// One login screen for two dispatchers; after going back, the second must also be offered
		// the firm and groups.
		MenuActivity menu = SignIn.signIn(login, "anowak", "dyspozytor1");
		chooseFirmAndGroup(localizations(menu));
		menu.onBackPressed();
		chooseFirmAndGroup(localizations(SignIn.signIn(login, "pwisniewski", "dyspozytor2")));
	}

	@Test
	public void filterKeepsVehiclesWhoseNumberHoldsTheTextInAnyCase() {
		LocationActivity l = location(localizations());
		EditText filter = (EditText) l.findViewById(R.id.filterVehiclesEditText);
		// Each case is the filter text and then the rows expected, matched case-insensitively
		// anywhere in the number: "wX 1" keeps "S-11 WX 1234A", "q" keeps none, and "" keeps all.
		String[][] cases = { {"s-12", "S-12 WX 5678B"}, {"wX 1", "S-11 WX 1234A"}, {"q"}, {"", "S-11 WX 1234A", "S-12 WX 5678B"} };
		for (String[] c : cases) {
			filter.setText(c[0]);
			ListView list = (ListView) l.findViewById(R.id.listView1);
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				shown.add(text(list.getAdapter().getView(i, null, list), R.id.text1));
			// subList(1) drops the filter text, leaving the expected rows in order.
			assertEquals(java.util.Arrays.asList(c).subList(1, c.length), shown);
		}
	}
}
