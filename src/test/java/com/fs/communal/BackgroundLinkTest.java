/*
 * Checks the first link between the app and the FleetServer from ServerFixture: the service the
 * login screen starts authorises, and the rows the server pushes land in the local tables. The
 * service is built from the very intent LoginActivity started, so it gets the same extras, and it
 * is run once before the test waits for the pushed data. The assertions then read back the fleet
 * id kept in Config, the users, the vehicles, the current orders and the routes.
 */
package com.fs.communal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fs.communal.activities.LoginActivity;
import com.fs.communal.testsupport.ServerFixture;
import com.renvanix.db.Orders_transport_route;
import com.renvanix.db.Schedule_Routes;
import com.renvanix.db.Users;
import com.renvanix.db.Vehicles;
import com.renvanix.helpers.Config;
import com.renvanix.poo.RouteRowBean;
import com.renvanix.services.BackgroundService;

import fleetserver.FleetServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundLinkTest {

	@Test
	public void launcherServiceAuthorisesAndPushedRowsStandInTheDatabase() {
		FleetServer server = ServerFixture.setUp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent service = shadowOf(login).getNextStartedService();
		// startCommand(0, 1) passes flags 0 and start id 1, as for the first delivery of the
		// intent.
		Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);

		ServerFixture.awaitPushed();

		assertEquals("synchronization", server.lastAction("INIT").get("login"));
		assertEquals("5", Config.GetValue("flota_id"));
		Users driver = new Users();
		driver.login = "jkowalski";
		// Signing in with the password as Config.GetPassword gives it shows that the pushed user
		// row holds usable credentials.
		driver.haslo = Config.GetPassword("kierowca1");
		assertEquals("Kowalski", driver.login(RuntimeEnvironment.getApplication()).nazwisko);
		assertEquals(4, ServerFixture.count("users", "flota_id = ? AND firma_id = ?", "5", "38"));
		assertEquals(3, Vehicles.getVehicles().size());
		assertEquals("TR/7001", Orders_transport_route.getCurrentOrders("11").get(0).route_number);
		List<RouteRowBean> routes = new ArrayList<>();
		Schedule_Routes.GetRoutes(routes);
		assertEquals(2, routes.size());
	}
}
