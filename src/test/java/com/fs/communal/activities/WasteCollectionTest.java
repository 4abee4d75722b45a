package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.db.DataSource;
import com.renvanix.db.Schedule_Routes;
import com.renvanix.helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WasteCollectionTest {

	static void sql(String s) {
		new DataSource<Schedule_Routes>(Schedule_Routes.class).execute(s);
	}

	@Before
	public void data() {
		Config.Initialize(RuntimeEnvironment.getApplication());
		Config.SetValue("flota_id", "1");
		Config.SetValue("vehicle_id", "7");
		sql("INSERT INTO schedule_routes (id,schedule_route_id,rdate,route_id,pojazd_id,flota_id,ident_number) VALUES (1,31,'2026-12-16 00:00:00',5,7,'1','R-31')");
		sql("INSERT INTO routes (id,route_id,flota_id) VALUES (5,5,1)");
		for (int i = 1; i <= 3; i++) {
			sql("INSERT INTO route_collection_point (id,route_id,collection_point_id,sequence,route_poo_id,status_id) VALUES (" + (100 + i) + ",5," + (200 + i) + "," + i + ",1," + (i - 1) + ")");
			sql("INSERT INTO collection_points (id,szerokosc,dlugosc,liczba_odwiedzin,frequency,min_dystans,firma1_id,active,collection_point_id,adres,miasto,nazwa,owner,system_nr,collection_point_outside_id,description) VALUES (" + (200 + i)
					+ ",'0','0','0','0',0,1,1," + (200 + i) + ",'Street " + i + "','Town','N','O','S','X','D')");
		}
	}

	static ListView tabList(PooPointsActivity points, int tab) {
		points.getActionBar().setSelectedNavigationItem(tab);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = points.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		return (ListView) f.getView().findViewById(R.id.routePointsList);
	}

	@Test
	public void routesAndPointTabs() {
		PooRoutesActivity routes = Robolectric.buildActivity(PooRoutesActivity.class).setup().get();
		ListView list = (ListView) routes.findViewById(R.id.routelistView);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals(31, PooPointsActivity.schedule_id);
		Intent next = shadowOf(routes).getNextStartedActivity();
		PooPointsActivity points = Robolectric.buildActivity(PooPointsActivity.class, next).setup().get();
		assertEquals(3, tabList(points, 0).getAdapter().getCount());
		assertEquals(1, tabList(points, 1).getAdapter().getCount());
		assertEquals(1, tabList(points, 2).getAdapter().getCount());
		assertEquals(1, tabList(points, 3).getAdapter().getCount());
		ListView all = tabList(points, 0);
		shadowOf(all).performItemClick(2);
		next = shadowOf(points).getNextStartedActivity();
		assertEquals(2, PooActivity.initPageSeq);
		PooActivity poo = Robolectric.buildActivity(PooActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, PooActivity.mViewPager.getCurrentItem());
		assertEquals("Zrealizowane: 1/3", ((TextView) poo.findViewById(R.id.completeButton)).getText().toString());
		assertEquals("Do realizacji: 1", ((TextView) poo.findViewById(R.id.uncompleteButton)).getText().toString());
		assertEquals("Street 3 / punkt niezrealizowany", poo.getTitle().toString());
		View page = PooActivity.views.get(3);
		page.findViewById(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.appName).getVisibility());
	}
}
