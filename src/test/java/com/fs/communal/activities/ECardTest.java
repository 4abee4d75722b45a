package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.db.Cost_account;
import com.renvanix.db.Users;
import com.renvanix.db.Vehicles;
import com.renvanix.helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ECardTest {

	@Before
	public void setUp() {
		Config.Initialize(RuntimeEnvironment.getApplication());
		Config.SetValue("terminal_id", "7");
		Config.SetValue("flota_id", "5");
		Config.SetValue("firma_id", "38");
		Users u = new Users();
		u.id = 3; u.imie = "Jan"; u.nazwisko = "Nowak";
		Config.currentUser = u;
		Vehicles.fillVehicles();
		Cost_account.fillTableCost_account();
	}

	static View row(ListView list, int pos) {
		list.measure(0, 0); list.layout(0, 0, 480, 4000);
		return list.getAdapter().getView(pos, null, list);
	}

	static ListView waitList(android.app.Activity a, int id) throws Exception {
		ListView lv = (ListView) a.findViewById(id);
		long end = System.currentTimeMillis() + 10000;
		while ((lv.getVisibility() != View.VISIBLE || lv.getCount() == 0) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return lv;
	}

	@Test
	public void ecard() throws Exception {
		VehicleActivity2 v = Robolectric.buildActivity(VehicleActivity2.class).setup().get();
		ListView lv = waitList(v, R.id.listView_searchVehicle);
		System.out.println("vehicles " + lv.getCount());
		((EditText) v.findViewById(R.id.searchEditText)).setText("mondeo");
		lv = (ListView) v.findViewById(R.id.listView_searchVehicle);
		System.out.println("mondeo " + lv.getCount());
		View r = row(lv, 0);
		lv.performItemClick(r, 0, 0);
		System.out.println("vid " + Config.GetValue("vehicle_id") + " " + Config.GetValue("vehicle_registration_nr"));
		Intent i = shadowOf(v).getNextStartedActivity();
		ECardDetailsActivity e = Robolectric.buildActivity(ECardDetailsActivity.class, i).setup().get();
		View add = ((android.view.ViewGroup) e.findViewById(R.id.relativeLayoutCustomMenu)).getChildAt(0);
		add.performClick();
		i = shadowOf(e).getNextStartedActivity();
		AddCostAccountActivity ac = Robolectric.buildActivity(AddCostAccountActivity.class, i).setup().get();
		lv = (ListView) ac.findViewById(R.id.listView_searchCostAccount);
		System.out.println("accounts " + lv.getCount());
		((EditText) ac.findViewById(R.id.searchEditText)).setText("ocz");
		lv = (ListView) ac.findViewById(R.id.listView_searchCostAccount);
		System.out.println("ocz " + lv.getCount());
		r = row(lv, 0);
		lv.performItemClick(r, 0, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dlg " + ((TextView) d.findViewById(R.id.textDate)).getText() + " " + ((TextView) d.findViewById(R.id.textTime)).getText());
		d.findViewById(R.id.buttonConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		i = shadowOf(ac).getNextStartedActivity();
		e = Robolectric.buildActivity(ECardDetailsActivity.class, i).setup().get();
		lv = (ListView) e.findViewById(R.id.listViewEcards);
		System.out.println("ecard " + lv.getCount());
		row(lv, 0);
		System.out.println("show " + lv.showContextMenuForChild(lv.getChildAt(0)));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog cm = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("cm " + cm + " " + cm.getListView().getCount());
		ListView cl = cm.getListView();
		row(cl, 0);
		cl.performItemClick(cl.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("q " + shadowOf(q).getMessage());
		q.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("after remove " + lv.getCount());
	}
}
