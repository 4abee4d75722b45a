/*
 * Lets the user pick a vehicle from a searchable list and stores the choice under the "vehicle_id"
 * config key. onCreate binds the adapter to a static list, sets inProgress, and starts Task, which
 * shows a progress layout while its background step waits for that flag to clear. Each onResume
 * starts a thread that reads the vehicles, then refills the shared list on the UI thread and
 * clears inProgress. Task then shows the list and scrolls to the stored vehicle. Tapping a row
 * saves its id and finishes with RESULT_OK.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvanix.db.Vehicles;
import com.renvanix.helpers.Config;
import com.renvanix.vehicle.VehicleAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VehicleActivity extends BaseActivity {
	/**
	 * This static list is shared by the adapter, the loader thread and the search filter. The
	 * loader reads the vehicles off the UI thread and refills it on the UI thread.
	 */
	static List<Vehicles> vehicles = new ArrayList<Vehicles>();
	/**
	 * Volatile because the UI thread clears it while Task's background thread polls it.
	 */
	private volatile boolean inProgress;
	VehicleAdapter adapter;
	LinearLayout layout;
	ListView vehiclesListView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		adapter = new VehicleAdapter(this, 0, vehicles);

		adapter.setNotifyOnChange(true);
		layout = (LinearLayout) findViewById(R.id.InProgress);
		vehiclesListView = (ListView) findViewById(R.id.listView_searchVehicle);
		vehiclesListView.setAdapter(adapter);
		// Set before Task starts so that its polling loop waits instead of ending at once.
		inProgress = true;
		new Task().execute();

		vehiclesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VehicleAdapter.ViewHolder holder = (VehicleAdapter.ViewHolder)view.getTag();
				// The id is stored as a string. Task parses it back later to find the row to
				// select.
				Config.SetValue("vehicle_id", String.valueOf(holder.vehicle.id));
				VehicleActivity.this.setResult(RESULT_OK);
				VehicleActivity.this.finish();	
			}
			
		});
		
		// Searching EditText
		EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matches the typed text, ignoring case, against "side_number
				// (registration_number)". For example, "ab" matches a vehicle labelled "12
				// (AB123)", and empty text matches every vehicle. A new adapter replaces the shown
				// one, so later notifyDataSetChanged calls on the field adapter do not reach this
				// filtered view.
				ArrayList<Vehicles> currentVehicles = new ArrayList<Vehicles>();
				
				for (Vehicles vehicle : vehicles)
				{
					String name = vehicle.side_number + " (" + vehicle.registration_number + ")";
					if (name.toLowerCase().contains(s.toString().toLowerCase()))
					{
						currentVehicles.add(vehicle);
					}
				}
				
				VehicleAdapter adapter = new VehicleAdapter(Config.getVisibleActivity(), 0, currentVehicles);
				vehiclesListView.setAdapter(adapter);	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Thread ReadVehiclesThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Results go into a local list first, so the shared list changes only on the UI
				// thread.
				final List<Vehicles> loaded = new ArrayList<Vehicles>();
				try {
					List<Vehicles> vehicleList = Vehicles.getVehicles();
					Iterator<Vehicles> iterator = vehicleList.iterator();
					while (iterator.hasNext()) {
						Vehicles element = iterator.next();
						loaded.add(element);
					}
				} catch (Exception ee) {
					// On failure, loaded keeps whatever was read before the error, and the shared
					// list is still replaced with it.
					Log.d("EXC", "ReadVehicles: " + ee.getMessage());
				} finally {
					// The flag is cleared even when loading throws, so Task always ends its wait. The
					// list and the flag change on the UI thread, where the adapter reads the list.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							vehicles.clear();
							vehicles.addAll(loaded);
							adapter.notifyDataSetChanged();
							inProgress = false;
						}
					});
				}
			}
		});
		ReadVehiclesThread.setName("ReadVehiclesThread");
		ReadVehiclesThread.start();
	}

	@Override
	public void onBackPressed() {
		// Back always goes to LoginActivity, clearing any activities above it.
		Intent intent = new Intent(Config.getVisibleActivity(),
				LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}

		return true;
	}

	// Shows a progress layout until the vehicle list has been loaded
	class Task extends AsyncTask<String , Integer, Boolean>
	{
			@Override
            protected void onPreExecute() {
				layout.setVisibility(View.VISIBLE);
				vehiclesListView.setVisibility(View.GONE);
            	super.onPreExecute();
            }
		
        @Override
        protected void onPostExecute(Boolean result ) {
        	layout.setVisibility(View.GONE);
        	vehiclesListView.setVisibility(View.VISIBLE);
        	adapter.notifyDataSetChanged();
        	int position=-1;
        	try
        	{
	        	// A missing or non-numeric value throws and is swallowed, which leaves position at
	        	// -1 so nothing is selected.
	        	int vehicleId=Integer.parseInt(Config.GetValue("vehicle_id"));
	        	for (int i=0;i<vehicles.size();i++) {
	        		if (vehicles.get(i).id == vehicleId)
	        		{
	        			position=i;
	        			break;
	        		}
	        	}
        	} catch (Exception ee) {}
        	
        	if (position>=0)
        	vehiclesListView.setSelection(position);
            super.onPostExecute(result);
        }

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Polls every 100 ms until the loader clears the flag. An interrupt ends the wait
				// early. The returned null is not used by onPostExecute.
				while (inProgress)
				Thread.sleep(100);
	            
          	  } catch (Exception e) {
       	        e.printStackTrace();
                }
			return null;
		}
	}
}
