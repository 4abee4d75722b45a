package com.fs.communal.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.db.Cost_account;
import com.renvanix.db.Vehicles;
import com.renvanix.helpers.Helper;
import com.renvanix.menu.MenuAdapter;
import com.renvanix.navigation.SygicApi;

/**
 * Main menu of the signed-in driver. Entries are matched by their label, because user type "D"
 * gets one entry more and the positions differ.
 */
public class MenuActivity extends BaseActivity {

	ListView menuListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		menuListView = (ListView) findViewById(R.id.listView_menu);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String label = ((TextView) view.findViewById(R.id.menuItem)).getText().toString();
				open(label);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MenuAdapter reads its labels through Config.getVisibleActivity(), set by BaseActivity.onResume
		menuListView.setAdapter(new MenuAdapter(this));
	}

	void open(String label) {
		Class<?> screen = null;
		if (label.equals(getString(R.string.routes)))
			screen = PooRoutesActivity.class;
		else if (label.equals(getString(R.string.chat)))
			screen = ChatActivity.class;
		else if (label.equals(getString(R.string.localizations)))
			screen = FilteringVehiclesActivity.class;
		else if (label.equals(getString(R.string.documents)))
			screen = DocumentsActivity.class;
		else if (label.equals(getString(R.string.action_settings)))
			screen = SettingsFragmentActivity.class;
		else if (label.equals(getString(R.string.navigation))) {
			try {
				SygicApi.runSygic();
			} catch (Exception e) {
				Helper.showToast(this, getString(R.string.noSygic), true);
			}
		}
		if (screen != null)
			startActivity(new Intent(this, screen));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// e-karta: pojazdy i konta kosztowe z seederow; wiersze pojazdow maja stale id, wiec drugi raz sie nie dodaja
		if (item.getItemId() == R.id.menu_vehicle) {
			if (Vehicles.fillVehicles())
				Cost_account.fillTableCost_account();
			VehicleActivity2.goTo = VehicleActivity2.GoTo.MENU;
			startActivity(new Intent(this, VehicleActivity2.class));
			return true;
		}
		// wylogowanie (R.id.logout) obsługuje BaseActivity
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks first; on yes the session ends (BaseActivity.logout) and the launcher comes back.
	 */
	public static void logout(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.acceptLogout))
				.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseActivity.logout();
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
				}).setNegativeButton(activity.getString(R.string.no), null).show();
	}
}
