/*
 * Tests the transport-route screens end to end against FleetServer, signed in from the menu. Each
 * test walks from the route list, with its current and archive tabs, to a route's stops, an
 * order's details, its products and its status changes. It checks what reaches the server and the
 * local tables. Rows pushed by the server drive new-route pop-ups, notifications and list
 * refreshes. Helpers open an activity from the intent the previous one started, find rows by their
 * text, and give context-menu items the row and position a long press carries.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;
import com.renvanix.db.Orders_transport;
import com.renvanix.db.Orders_transport_route;
import com.renvanix.helpers.Config;
import com.renvanix.orders.StationAdapter;
import com.renvanix.widgets.PopUp;
import com.sygic.sdk.remoteapi.ApiItinerary;
import com.sygic.sdk.remoteapi.ApiNavigation;
import com.sygic.sdk.remoteapi.model.StopOffPoint;

import fleetserver.FleetServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Transport routes against the server stand-in: signed in as driver jkowalski on vehicle 11 (S-11), from the menu. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	/**
	 * The server returned by the fixture; tests push rows to it and read back the actions it
	 * received.
	 */
	FleetServer server;
	/**
	 * The menu the sign-in ended on; screens opened by pushes are started from it.
	 */
	Activity start;

	@Before
	public void signedIn() throws Exception {
		// an earlier test's screen stays the app's visible one; the pushes set up resends must not reach it
		Config.setVisibleActivity(Robolectric.buildActivity(Activity.class).setup().get());
		server = ServerFixture.setUp();
		start = SignIn.signIn("jkowalski", "kierowca1");
		// Pushes that follow the sign-in are awaited first, so they are done before the counters
		// are reset.
		ServerFixture.awaitPushed();
		// countOfNewOrders is static; resetting it makes each test count only its own pushes.
		BaseActivity.resetCounters();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		final Activity a = from;
		final Intent[] i = new Intent[1];
		// The lambda can only use effectively final locals, so the started intent is written into
		// the array. await retries until some activity has been started.
		ServerFixture.await("next screen", () -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), i[0].getComponent().getClassName());
		return open(screen, i[0]);
	}

	/** The list of the route list's tab (0 current, 1 archive). */
	static ListView tab(RouteTransportActivity routes, int position) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
		// tab's fragment is found without the adapter. The tab must already have been created by
		// the pager.
		return (ListView) routes.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
				.getView().findViewById(R.id.listViewRoutes);
	}

	/** The row of the list whose text view shows that text, or null. */
	static View row(ListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A new view is built for each position rather than read from visible children, so
			// rows off screen are found too.
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(textId)).getText().toString()))
				return row;
		}
		return null;
	}

	/** A context menu item as the list's long press hands it over. */
	static RoboMenuItem menu(int id, final View row, final int position) {
		// RoboMenuItem carries no menu info. Overriding getMenuInfo supplies the
		// AdapterContextMenuInfo an activity reads to learn which row was pressed.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, position, 0);
			}
		};
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Drawable image(View row, int id) {
		return ((ImageView) row.findViewById(id)).getDrawable();
	}

	RouteTransportActivity routes() {
		return open(RouteTransportActivity.class, new Intent());
	}

	StationOrderActivity stops(RouteTransportActivity routes, String routeName) {
		ListView current = tab(routes, 0);
		View route = row(current, R.id.textViewRouteName, routeName);
		// Position 0 is passed for any route, so the row view is what identifies the tapped route.
		current.performItemClick(route, 0, 0);
		return next(routes, StationOrderActivity.class);
	}

	/** The details of the order chosen at the route's first stop (two orders load there). */
	OrderDetailsActivity order(String orderNr) {
		// The route with three stops; orders 1001 and 1002 load at its first one.
		StationOrderActivity stops = stops(routes(), "Wrocław - Poznań - Gniezno");
		ListView list = (ListView) stops.findViewById(R.id.listViewStation);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// the stop's thread waits for the choice (a choice made before it waits would be lost)
		ServerFixture.await("the choice awaited", () -> Thread.getAllStackTraces().keySet().stream().anyMatch(
				t -> t.getState() == Thread.State.WAITING && t.getStackTrace().length > 2 && t.getStackTrace()[2].getClassName().startsWith(StationOrderActivity.class.getName())));
		// A thread is taken as the stop's once frame 2 of its stack, skipping the two innermost
		// frames, lies in StationOrderActivity or a class nested in it. Only then is the dialog's
		// list read.
		ListView orders = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewChooseOrder);
		View chosen = row(orders, R.id.textViewOrders, orderNr);
		// 1001 is clicked at position 0 and any other number at 1, matching the dialog's order of
		// the two.
		orders.performItemClick(chosen, orderNr.equals("1001") ? 0 : 1, 0);
		return next(stops, OrderDetailsActivity.class);
	}

	@Test
	public void pushedRouteShowsWithItsStopsAndMovesToArchiveAndBack() {
		// The route comes first; its order and two stations follow as separate pushes.
		server.pushRow("orders_transport_route", "id", "3", "flota_route_id", "7003", "vehicle_id", "11", "flota_id", "5",
				"firma_id", "38", "route_number", "TR/7003", "route_name", "Poznań - Gniezno", "status_id", "0",
				"loading_datetime", "2026-12-16 10:00:00", "unloading_datetime", "2026-12-17 12:00:00", "orders_count", "1", "stations_count", "2");
		server.pushRow("orders_transport", "id", "4", "flota_order_id", "8004", "firma_id", "38", "flota_id", "5",
				"order_number", "1004", "flota_route_id", "7003", "status_id", "1");
		server.pushRow("orders_transport_station", "id", "7", "flota_station_id", "9007", "flota_order_id", "8004",
				"flota_route_id", "7003", "address_id", "2", "sequence", "1", "type", "1", "server_order_id", "4", "flota_id", "5");
		server.pushRow("orders_transport_station", "id", "8", "flota_station_id", "9008", "flota_order_id", "8004",
				"flota_route_id", "7003", "address_id", "3", "sequence", "2", "type", "2", "server_order_id", "4", "flota_id", "5");
		// once its order and stations are in, the pop-up counts a new order; its button opens the route list
		ServerFixture.await("new order pop-up", () -> BaseActivity.countOfNewOrders == 1 && ShadowDialog.getLatestDialog() instanceof PopUp);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOrder).performClick();
		// The pop-up starts the route list from start, the visible menu, so next() reads the
		// intent there.
		RouteTransportActivity routes = next(start, RouteTransportActivity.class);

		View route = row(tab(routes, 0), R.id.textViewRouteName, "Poznań - Gniezno");
		assertEquals("Poznań", text(route, R.id.textViewRoutesStartPoint));
		assertEquals("Gniezno", text(route, R.id.textViewRoutesEndPoint));
		// The start date shows as day and month only, taken from loading_datetime.
		assertEquals("16.12", text(route, R.id.textViewRouteStartDate));
		assertEquals("2", text(route, R.id.textViewCountStopPoints));

		// After archiving, the route leaves tab 0 and appears in tab 1.
		routes.onContextItemSelected(menu(R.id.menu_transfer_to_archive, route, 1));
		assertEquals(routes.getString(R.string.transferedToArchive), ShadowToast.getTextOfLatestToast());
		assertNull(row(tab(routes, 0), R.id.textViewRouteName, "Poznań - Gniezno"));
		route = row(tab(routes, 1), R.id.textViewRouteName, "Poznań - Gniezno");

		routes.onContextItemSelected(menu(R.id.menu_transfer_from_archive, route, 1));
		assertEquals(routes.getString(R.string.transferedFromArchive), ShadowToast.getTextOfLatestToast());
		assertNull(row(tab(routes, 1), R.id.textViewRouteName, "Poznań - Gniezno"));
		// Restoring moves the route back and stores CURRENT, looked up by its flota_route_id.
		assertEquals(Orders_transport_route.RouteStatus.CURRENT, Orders_transport_route.getRouteStatus(7003));
	}

	@Test
	public void tappedRouteListsItsStops() {
		StationOrderActivity stops = stops(routes(), "Wrocław - Poznań - Gniezno");
		ListView list = (ListView) stops.findViewById(R.id.listViewStation);
		// Three stops: the first address, then Poznań, then Gniezno.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Krakowska 12", text(list.getAdapter().getView(0, null, list), R.id.textViewOrderStreet));
		assertEquals("Poznań", text(list.getAdapter().getView(1, null, list), R.id.textViewOrderCountry));
		assertEquals("Gniezno", text(list.getAdapter().getView(2, null, list), R.id.textViewOrderCountry));
		// the middle stop in the first or the last stop's reused row: neither end's line
		assertNull(image(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list), R.id.imageViewTop));
		assertNull(image(list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list), R.id.imageViewBottom));
	}

	@Test
	public void stopWithTwoOrdersAsksWhichOne() {
		// 1002 is the second order at the first stop; the details title shows the order number.
		OrderDetailsActivity details = order("1002");
		assertEquals("1002", details.getTitle().toString());
	}

	@Test
	public void productDetailsListNameWeightAndAdrClass() {
		OrderDetailsActivity details = order("1001");
		ListView products = (ListView) details.findViewById(R.id.listViewProducts);
		// The product name is matched with its trailing space, exactly as stored.
		View product = row(products, R.id.textViewProductName, "Farba akrylowa - Paleta 40 puszek ");
		products.performItemClick(product, 0, 0);
		ProductDetailsActivity shown = next(details, ProductDetailsActivity.class);
		ListView list = (ListView) shown.findViewById(R.id.listViewProductDetails);
		// Each detail row is found by its label string and read from its value column.
		assertEquals("Farba akrylowa - Paleta 40 puszek ", text(row(list, R.id.textViewItem, shown.getString(R.string.name)), R.id.textViewSubitem));
		assertEquals("1200.5", text(row(list, R.id.textViewItem, shown.getString(R.string.weight)), R.id.textViewSubitem));
		assertEquals("3", text(row(list, R.id.textViewItem, shown.getString(R.string.adr_class)), R.id.textViewSubitem));
	}

	@Test
	public void statusWithoutFlagsAndWithWeightReachTheServer() {
		OrderDetailsActivity details = order("1001");
		// Menu handlers are called directly with a RoboMenuItem, without opening the options menu.
		details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_status));
		OrderStatusActivity status = next(details, OrderStatusActivity.class);
		ListView list = (ListView) status.findViewById(R.id.listViewStatus);
		// Załadowane sends SEND_STATUS with status 2 at once, with no configuration screen.
		list.performItemClick(row(list, R.id.textViewStatus, "Załadowane"), 1, 0);
		assertEquals(status.getString(R.string.statusChanged), ShadowToast.getTextOfLatestToast());
		FleetServer.Action sent = ServerFixture.awaitAction("SEND_STATUS");
		assertEquals("1", sent.get("server_order_id"));
		assertEquals("2", sent.get("status_id"));
		assertEquals("3", sent.get("user_id"));
		// The order's stored status follows, looked up by flota order id 8001, whose server order
		// id is 1.
		assertEquals(2, Orders_transport.getStatusId(8001));

		details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_status));
		status = next(details, OrderStatusActivity.class);
		list = (ListView) status.findViewById(R.id.listViewStatus);
		list.performItemClick(row(list, R.id.textViewStatus, "Rozładowane"), 2, 0);
		// Rozładowane needs configuration first, so StatusConfigurationActivity opens titled with
		// the status name.
		StatusConfigurationActivity configuration = next(status, StatusConfigurationActivity.class);
		assertEquals("Rozładowane", configuration.getTitle().toString());
		TextView weight = (TextView) configuration.findViewById(R.id.weightEditText);
		assertEquals(View.VISIBLE, weight.getVisibility());
		weight.setText("950");
		((android.view.ViewGroup) weight.getParent()).getChildAt(2).performClick();
		// The third child of the weight field's parent sends the status. A second SEND_STATUS
		// carries status 3 and weight 950.
		ServerFixture.await("status with weight", () -> server.actions("SEND_STATUS").size() == 2);
		sent = server.lastAction("SEND_STATUS");
		assertEquals("3", sent.get("status_id"));
		assertEquals("950", sent.get("weight"));
		assertEquals(3, Orders_transport.getStatusId(8001));
	}

	@Test
	public void navigatingToStopHandsItsCoordinatesToNavigation() {
		StationOrderActivity stops = stops(routes(), "Wrocław - Poznań - Gniezno");
		ListView list = (ListView) stops.findViewById(R.id.listViewStation);
		// Gniezno: 17.6, 52.53
		stops.onContextItemSelected(menu(R.id.menu_navigate_to, list.getAdapter().getView(2, null, list), 2));
		// Coordinates are scaled by 100000, x from longitude and y from latitude: 17.6 gives
		// 1760000 and 52.53 gives 5253000.
		assertEquals(1760000, ApiNavigation.destination.x);
		assertEquals(5253000, ApiNavigation.destination.y);
	}

	@Test
	public void consecutiveStationsAtOneAddressShareOneStop() {
		// route 7001 stops at addresses 1, 1, 2, 3; a fifth station back at address 1 is a stop of its own
		server.pushRow("orders_transport_station", "id", "9", "flota_station_id", "9009", "flota_order_id", "8002",
				"flota_route_id", "7001", "address_id", "1", "sequence", "5", "type", "2", "server_order_id", "2", "flota_id", "5");
		// Waits until the pushed station is stored before the stop list is built.
		ServerFixture.awaitPushed();
		StationOrderActivity stops = stops(routes(), "Wrocław - Poznań - Gniezno");
		ListView list = (ListView) stops.findViewById(R.id.listViewStation);
		// Four stops: the two stations at address 1 merge, then 2, 3 and address 1 again.
		assertEquals(4, list.getAdapter().getCount());
		// Station counts per stop, read from each row's ViewHolder.
		int[] stations = {2, 1, 1, 1};
		for (int i = 0; i < 4; i++)
			assertEquals(stations[i], ((StationAdapter.ViewHolder) list.getAdapter().getView(i, null, list).getTag()).stationStruct.stations.size());
		// The fifth station's stop shows the first address's street again.
		assertEquals("Krakowska 12", text(list.getAdapter().getView(3, null, list), R.id.textViewOrderStreet));
		// the fifth station's type has no icon, nor has the loading stop's row reused for it
		assertNull(image(list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list), R.id.imageViewStation));
	}

	@Test
	public void newRouteAlertsOnlyOnceItsOrdersAndStationsArrived() throws Exception {
		// orders_count and stations_count are 1, but the order and station are pushed only later.
		server.pushRow("orders_transport_route", "id", "5", "flota_route_id", "7005", "vehicle_id", "11", "flota_id", "5",
				"firma_id", "38", "route_name", "Gniezno", "status_id", "0", "orders_count", "1", "stations_count", "1");
		ServerFixture.awaitPushed();
		Thread.sleep(7000);	// past the link's 5 s settling of route pushes
		// No alert is raised while the route's order and station are still missing.
		assertEquals(0, BaseActivity.countOfNewOrders);

		// the orders arrive while the app is in the background: a notification opens the route list
		SignIn.toBackground();
		server.pushRow("orders_transport", "id", "5", "flota_order_id", "8005", "firma_id", "38", "flota_id", "5",
				"order_number", "1005", "flota_route_id", "7005", "status_id", "1");
		server.pushRow("orders_transport_station", "id", "10", "flota_station_id", "9010", "flota_order_id", "8005",
				"flota_route_id", "7005", "address_id", "3", "sequence", "1", "type", "2", "server_order_id", "5", "flota_id", "5");
		// Once both have arrived, the count rises to 1.
		ServerFixture.await("new order alert", () -> BaseActivity.countOfNewOrders == 1);
		NotificationManager notifications = (NotificationManager) start.getSystemService(Context.NOTIFICATION_SERVICE);
		// The new-order notification is posted with id 0.
		ServerFixture.await("the notification", () -> shadowOf(notifications).getNotification(0) != null);
		Notification shown = shadowOf(notifications).getNotification(0);
		assertEquals(start.getString(R.string.menu_new_order), String.valueOf(shadowOf(shown).getContentTitle()));
		// Its content intent opens RouteTransportActivity.
		assertEquals(RouteTransportActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(R.drawable.transportowe_2a, shown.icon);
	}

	@Test
	public void routePushedWhileTheListIsShownIsListed() {
		// The list is already open when the route is pushed.
		final RouteTransportActivity routes = routes();
		server.pushRow("orders_transport_route", "id", "6", "flota_route_id", "7006", "vehicle_id", "11", "flota_id", "5",
				"firma_id", "38", "route_name", "Poznań", "status_id", "0", "orders_count", "0", "stations_count", "0");
		ServerFixture.await("the route listed", () -> row(tab(routes, 0), R.id.textViewRouteName, "Poznań") != null);
		// A route pushed with no orders is listed at once but is not counted as a new order.
		assertEquals(0, BaseActivity.countOfNewOrders);
	}

	@Test
	public void routeArchivedByServerIsNotRestored() {
		RouteTransportActivity routes = routes();
		// This route is already archived in the fixture data. Restoring it is refused with
		// noRestoreRoute, and its status stays IS_ARCHIVE.
		View route = row(tab(routes, 1), R.id.textViewRouteName, "Wrocław - Gniezno");
		routes.onContextItemSelected(menu(R.id.menu_transfer_from_archive, route, 0));
		assertEquals(routes.getString(R.string.noRestoreRoute), ShadowToast.getTextOfLatestToast());
		assertEquals(Orders_transport_route.RouteStatus.IS_ARCHIVE, Orders_transport_route.getRouteStatus(7002));
	}

	@Test
	public void statusListHoldsOnlyTheFleetsStatuses() {
		// A status of fleet 6 is pushed; the list keeps only the four statuses of fleet 5, which
		// the signed-in data uses.
		server.pushRow("orders_transport_status", "id", "5", "nazwa", "Obcy", "status_id", "5", "flota_id", "6");
		ServerFixture.awaitPushed();
		OrderStatusActivity status = open(OrderStatusActivity.class, new Intent());
		ListView list = (ListView) status.findViewById(R.id.listViewStatus);
		assertEquals(4, list.getAdapter().getCount());
		assertNull(row(list, R.id.textViewStatus, "Obcy"));
	}

	@Test
	public void coordinatesForNavigationHaveFiveDecimals() {
		StationOrderActivity stops = stops(routes(), "Wrocław - Poznań - Gniezno");
		// formatCoordinate keeps five decimals as an integer: 19.9 gives 1990000, 52.2297001 drops
		// the digits past the fifth to give 5222970, and 17.0582 gives 1705820.
		assertEquals(1990000, stops.formatCoordinate("19.9"));
		assertEquals(5222970, stops.formatCoordinate("52.2297001"));
		assertEquals(1705820, stops.formatCoordinate("17.0582"));

		// from the second stop on: Poznań (16.8951, 52.3948), then Gniezno as the destination
		ListView list = (ListView) stops.findViewById(R.id.listViewStation);
		// Navigating from stop 1 builds an itinerary of the stops that remain.
		stops.onContextItemSelected(menu(R.id.menu_navigate_from_here, list.getAdapter().getView(1, null, list), 1));
		List<StopOffPoint> points = ApiItinerary.itineraries.get(ApiItinerary.route);
		assertEquals(2, points.size());
		assertEquals(1689510, points.get(0).x);
		assertEquals(5239480, points.get(0).y);
		// The first point has type 1 and the last, the destination, has type 2.
		assertEquals(1, points.get(0).pointType);
		assertEquals(2, points.get(1).pointType);
	}
}
