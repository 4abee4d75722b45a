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
import com.renvanix.mobileLocation.Company;
import com.renvanix.mobileLocation.CompanyRowBean;
import com.renvanix.mobileLocation.VehicleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**Klasa ChooseFirmActivity - wybór firmy, której pojazdy będą pokazane.
 * Firmy pobierane są z serwisu (firmList) w osobnym wątku.
 */
public class ChooseFirmActivity extends BaseActivity {

	List<CompanyRowBean> companies = new ArrayList<CompanyRowBean>();
	ArrayAdapter<CompanyRowBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_firm);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ListView listView = (ListView) findViewById(R.id.listViewCompany);
		adapter = new ArrayAdapter<CompanyRowBean>(this, R.layout.company_row, companies) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.company_row, parent, false);
				((TextView) row.findViewById(R.id.textViewCompany)).setText(getItem(position).company.name);
				return row;
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// nowa firma - grupa pojazdów wybierana od nowa
				FilteringVehiclesActivity.company = adapter.getItem(position).company;
				FilteringVehiclesActivity.vehicleGroup = new VehicleGroup();
				Intent intent = new Intent(ChooseFirmActivity.this, FilteringVehiclesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		/** Pobranie firm w osobnym wątku*/
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<CompanyRowBean> list = new ArrayList<CompanyRowBean>();
				JSONResponse res = new JSONConnector().getFirms();
				JSONArray array = res != null && res.success ? res.getArray() : null;
				if (array == null) {
					Helper.showToastAsync(getString(R.string.connectionError));
					return;
				}
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject firm = array.getJSONObject(i);
						list.add(new CompanyRowBean(new Company(firm.getInt("id"), firm.getString("name"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Collections.sort(list);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						companies.addAll(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_choose_firm, menu);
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
