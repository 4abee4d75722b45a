package com.fs.communal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.jsonconnector.JSONConnector;
import com.fm.jsonconnector.JSONResponse;
import com.renvanix.helpers.Helper;
import com.renvanix.mobileLocation.VehicalGroupRowBean;
import com.renvanix.mobileLocation.VehicleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**Klasa ChooseVehicleGroupActivity - wybór grupy pojazdów wybranej firmy.
 * Grupy pobierane są z serwisu (groupList) w osobnym wątku.
 */
public class ChooseVehicleGroupActivity extends BaseActivity {

	List<VehicalGroupRowBean> groups = new ArrayList<VehicalGroupRowBean>();
	ArrayAdapter<VehicalGroupRowBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_vehicle_group);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ListView listView = (ListView) findViewById(R.id.listViewVehicleGroup);
		adapter = new ArrayAdapter<VehicalGroupRowBean>(this, R.layout.vehicle_group_row, groups) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.vehicle_group_row, parent, false);
				((TextView) row.findViewById(R.id.textViewCompany)).setText(getItem(position).vehicleGroup.name);
				return row;
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FilteringVehiclesActivity.vehicleGroup = adapter.getItem(position).vehicleGroup;
				Intent intent = new Intent(ChooseVehicleGroupActivity.this, FilteringVehiclesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		/** Pobranie grup pojazdów firmy w osobnym wątku*/
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<VehicalGroupRowBean> list = new ArrayList<VehicalGroupRowBean>();
				JSONResponse res = new JSONConnector().getGroup(FilteringVehiclesActivity.company.id);
				JSONArray array = res != null && res.success ? res.getArray() : null;
				if (array == null) {
					Helper.showToastAsync(getString(R.string.connectionError));
					return;
				}
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject group = array.getJSONObject(i);
						list.add(new VehicalGroupRowBean(new VehicleGroup(group.getInt("id"), group.getString("name"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Collections.sort(list);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						groups.addAll(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_choose_vehicle_group, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
