package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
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

import com.renvanix.db.Buffer;
import com.renvanix.db.DataSource;
import com.renvanix.db.Documents;
import com.renvanix.db.Route_Collection_Point;
import com.renvanix.db.Users;
import com.renvanix.db.Schedule_Routes;
import com.renvanix.helpers.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
		Config.SetValue("firma_id", "1");
		Config.currentUser = new Users();
		Config.currentUser.id = 3;
		sql("INSERT INTO waste_types (id,waste_type_id,code,name,flota_id) VALUES (1,1,'20 03 01','Zmieszane',1)");
		sql("INSERT INTO descriptions (id,flota_id,firm_id,flota_description_id,text) VALUES (1,1,1,1,'Brak dojazdu'),(2,1,1,2,'Pojemnik niewystawiony')");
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

	static List<Buffer> sent(String action) {
		return new DataSource<Buffer>(Buffer.class).query("action_name = ?", new String[] { action });
	}

	static void until(String what, Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 200 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		assertTrue(what, cond.call());
	}

	static int status(int rcp) {
		return new DataSource<Route_Collection_Point>(Route_Collection_Point.class).getById(rcp).status_id;
	}

	/** Routes -> the route's points (all) -> the point at index: its pager page. */
	static PooActivity openPoint(int index) {
		PooRoutesActivity routes = Robolectric.buildActivity(PooRoutesActivity.class).setup().get();
		shadowOf((ListView) routes.findViewById(R.id.routelistView)).performItemClick(0);
		PooPointsActivity points = Robolectric.buildActivity(PooPointsActivity.class, shadowOf(routes).getNextStartedActivity()).setup().get();
		shadowOf(tabList(points, 0)).performItemClick(index);
		PooActivity poo = Robolectric.buildActivity(PooActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return poo;
	}

	static <V extends View> V find(View v, Class<V> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			V found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickupConfirmed() throws Exception {
		PooActivity poo = openPoint(0);
		PooActivity.views.get(1).findViewById(R.id.buttonCompleted).performClick();
		ok();
		until("status 1 saved", () -> status(101) == 1);
		until("SEND_POO_STATUS", () -> sent("SEND_POO_STATUS").size() == 1);
		assertTrue(sent("SEND_POO_STATUS").get(0).params.matches("101;.+;1;0"));
		assertEquals(1, PooActivity.mViewPager.getCurrentItem());
	}

	@Test
	public void pickupRefusedWithNoteAndPhoto() throws Exception {
		File photo = File.createTempFile("poo", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		PooActivity poo = openPoint(0);
		View page = PooActivity.views.get(1);
		page.findViewById(R.id.buttonUncompleted).performClick();
		ok();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		Intent notesIntent = shadowOf(poo).getNextStartedActivityForResult().intent;
		NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, notesIntent).setup().get();
		shadowOf((ListView) notes.findViewById(R.id.notesList)).performItemClick(1);
		shadowOf(poo).receiveResult(notesIntent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
		assertEquals("Pojemnik niewystawiony", PooActivity.input.getText().toString());
		PhotoActivity.currentPhotoPath = photo.getPath();
		find(note.getWindow().getDecorView(), ImageButton.class).performClick();
		Intent photoIntent = shadowOf(poo).getNextStartedActivityForResult().intent;
		assertEquals(PhotoActivity.class.getName(), photoIntent.getComponent().getClassName());
		shadowOf(poo).receiveResult(photoIntent, Activity.RESULT_OK, new Intent());
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		until("status 2 saved", () -> status(101) == 2);
		until("SEND_POO_STATUS", () -> sent("SEND_POO_STATUS").size() == 1);
		assertTrue(sent("SEND_POO_STATUS").get(0).params.matches("101;.+;2;2"));
		Documents doc = new DataSource<Documents>(Documents.class).query("id_poo = ?", new String[] { "101" }).get(0);
		assertEquals(photo.getPath(), doc.path);
		page.findViewById(R.id.docNoteImage).performClick();
		assertEquals(DocumentViewActivity.class.getName(), shadowOf(poo).getNextStartedActivity().getComponent().getClassName());
	}

	static RipokActivity ripok(PooActivity poo, String weight) {
		shadowOf(poo).clickMenuItem(R.id.ripokBar);
		RipokActivity ripok = Robolectric.buildActivity(RipokActivity.class, shadowOf(poo).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		if (weight != null)
			((TextView) ripok.findViewById(R.id.RipokEditText)).setText(weight);
		ListView rows = (ListView) ripok.findViewById(R.id.fragmentListView1);
		shadowOf(rows).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((ListView) ripok.findViewById(R.id.wasteListView1)).performItemClick(0);
		shadowOf(rows).performItemClick(2);
		shadowOf(Looper.getMainLooper()).idle();
		ripok.findViewById(R.id.buttonConfirm).performClick();
		find(ripok.findViewById(android.R.id.content), Button.class).performClick();
		return ripok;
	}

	@Test
	public void weighingSentAndListed() throws Exception {
		PooActivity poo = openPoint(0);
		ripok(poo, "120");
		until("SEND_POO_RIPOK", () -> sent("SEND_POO_RIPOK").size() == 1);
		assertTrue(sent("SEND_POO_RIPOK").get(0).params, sent("SEND_POO_RIPOK").get(0).params.matches("weight;120;waste_type_id;1;schedule_route_id;31;weighing_date;.+"));
		shadowOf(poo).clickMenuItem(R.id.DisplayRipokBar);
		DisplayRipoksActivity list = Robolectric.buildActivity(DisplayRipoksActivity.class, shadowOf(poo).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.ripoksDisplayList);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Numer trasy: R-31", ((TextView) row.findViewById(R.id.routeNumberText)).getText().toString());
		assertEquals("Waga: 120.0 kg", ((TextView) row.findViewById(R.id.weightText)).getText().toString());
		assertEquals("Typy odpadów: Zmieszane", ((TextView) row.findViewById(R.id.wasteTypeText)).getText().toString());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabExtraAndStatusMarks() {
		PooPointsActivity.schedule_id = 31;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PooPointsActivity.class).putExtra("tab", "complete");
		PooPointsActivity points = Robolectric.buildActivity(PooPointsActivity.class, intent).setup().get();
		assertEquals(2, points.getActionBar().getSelectedNavigationIndex());
		ListView all = tabList(points, 0);
		View done = all.getAdapter().getView(1, null, all), refused = all.getAdapter().getView(2, null, all);
		assertEquals(View.VISIBLE, done.findViewById(R.id.statusImage).getVisibility());
		assertEquals(View.INVISIBLE, done.findViewById(R.id.docStatusImage).getVisibility());
		assertEquals(View.VISIBLE, refused.findViewById(R.id.docStatusImage).getVisibility());
		View todo = tabList(points, 1).getAdapter().getView(0, null, all);
		assertEquals(View.INVISIBLE, todo.findViewById(R.id.statusImage).getVisibility());
	}

	@Test
	public void countersFollowStatuses() throws Exception {
		PooActivity poo = openPoint(0);
		assertEquals("Zrealizowane: 1/3", text(poo, R.id.completeButton));
		assertEquals("Do realizacji: 1", text(poo, R.id.uncompleteButton));
		assertEquals("Punkt: 1/3", text(poo, R.id.actualPage));
		PooActivity.views.get(1).findViewById(R.id.buttonCompleted).performClick();
		ok();
		assertEquals("Zrealizowane: 2/3", text(poo, R.id.completeButton));
		assertEquals("Do realizacji: 0", text(poo, R.id.uncompleteButton));
		assertEquals("Punkt: 2/3", text(poo, R.id.actualPage));
		poo.findViewById(R.id.uncompleteButton).performClick();
		assertEquals("uncomplete", shadowOf(poo).getNextStartedActivity().getStringExtra("tab"));
	}

	@Test
	public void pointPushedAwayWhileOpen() throws Exception {
		PooActivity poo = openPoint(1);
		BaseActivity.showAllertNewPooRoute(BaseActivity.QueryType.Delete, "route_collection_point");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PooRoutesActivity.class.getName(), shadowOf(poo).getNextStartedActivity().getComponent().getClassName());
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
