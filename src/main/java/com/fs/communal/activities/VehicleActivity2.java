/*
 * Shows a searchable list of vehicles and lets the user pick one. Each onResume starts a thread
 * that loads the vehicles from Vehicles.getVehiclesWithMinusId, swaps them into the shared static
 * list on the UI thread and clears the inProgress flag. The Task started in onCreate shows the
 * progress layout and polls that flag in the background, then shows the list and scrolls to the
 * vehicle whose id was saved in Config. Tapping a row saves its id and registration and opens
 * ECardDetailsActivity, while back and the home button go to the screen named by the static goTo.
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
import com.renvanix.vehicle.EproVehicleAdapter;

import java.util.ArrayList;
import java.util.List;

public class VehicleActivity2 extends BaseActivity
{
	LinearLayout layout;
	ListView vehiclesListView;
	EproVehicleAdapter adapter;

	enum GoTo
	{
		MENU,
		ECARD_DETAILS,
	}
	/**
	 * Set from outside this class; onBackPressed treats null as MENU.
	 */
	public static GoTo goTo;	
	
	/**
	 * Static, so it outlives each activity instance; it is cleared and refilled only on the UI
	 * thread in onResume, and the field adapter wraps it directly.
	 */
	static List<Vehicles> vehicles = new ArrayList<Vehicles>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// The adapter's search text is static and set by the search listener below, so it is reset
		// here or an earlier query would carry over into a new screen.
		EproVehicleAdapter.selectedTxt = "";
		adapter = new EproVehicleAdapter(this, 0, vehicles);
		adapter.setNotifyOnChange(true);
		
		layout = (LinearLayout)findViewById(R.id.InProgress);
		vehiclesListView = (ListView)findViewById(R.id.listView_searchVehicle);
		vehiclesListView.setAdapter(adapter);

		// Must be true before the Task starts, so its background wait lasts until onResume's
		// loader posts the new list and clears the flag.
		inProgress = true;
		new Task().execute();

		
		vehiclesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{  
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {  
		    	// Relies on the adapter storing a ViewHolder as each row's tag, holding the
		    	// vehicle shown in that row.
		    	EproVehicleAdapter.ViewHolder holder = (EproVehicleAdapter.ViewHolder)view.getTag();
		    	Vehicles vehicle = holder.vehicle;
		    	
		        // The saved id is what onPostExecute reads to scroll back to this vehicle next
		        // time.
		        Config.SetValue("vehicle_id", String.valueOf(vehicle.id));
		        Config.SetValue("vehicle_registration_nr", vehicle.registration_number);
		        
		        setResult(RESULT_OK);
		        Intent intent = new Intent(Config.getVisibleActivity(), ECardDetailsActivity.class);
				ECardDetailsActivity.registerNumber = vehicle.registration_number;
				startActivity(intent);
				finish();
		    }  
		});
		
		EditText editText = (EditText)findViewById(R.id.searchEditText);
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// A vehicle matches when its label contains the typed text, ignoring case; for
				// side number 12 and registration "AB123" the label is "12 (AB123)", so typing
				// "ab1" keeps it, and empty text keeps every vehicle.
				ArrayList<Vehicles> currentVehicles = new ArrayList<Vehicles>();
				for (Vehicles vehicle : vehicles)
				{
					String name = String.valueOf(vehicle.side_number) + " (" + vehicle.registration_number + ")";
					if (name.toLowerCase().contains(s.toString().toLowerCase()) == false)
					{
						continue;
					}				
					currentVehicles.add(vehicle);
				}
				EproVehicleAdapter.selectedTxt = s.toString().toLowerCase();
				// The filtered copy gets its own adapter, which replaces the list view's adapter,
				// so the shared static list itself is never filtered.
				EproVehicleAdapter adapter = new EproVehicleAdapter(Config.getVisibleActivity(), 0, currentVehicles);
				vehiclesListView.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{				
			}

			@Override
			public void afterTextChanged(Editable s) 
			{			
			}
		});	
	}

	/**
	 * Volatile because the UI thread writes it and the Task's background thread reads it.
	 */
	private volatile boolean inProgress;
	class Task extends AsyncTask<String, Integer, Boolean>
	{
		@Override
		protected void onPreExecute()
		{
			layout.setVisibility(View.VISIBLE);
			vehiclesListView.setVisibility(View.GONE);
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			layout.setVisibility(View.GONE);
			vehiclesListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();				
			
			// Stays -1 when the saved id is missing, not numeric or not in the list; the exception
			// is swallowed and no scroll happens. If the saved value is "7" and the vehicle at
			// index 3 has id 7, the list scrolls to row 3.
			int idx = -1;
			try
			{
				int vehicle_id = Integer.parseInt(Config.GetValue("vehicle_id"));
				for (int i=0; i<vehicles.size(); i++)
				{
					if (vehicles.get(i).id == vehicle_id)
					{
						idx = i;
						break;
					}
				}
			}
			catch (Exception e)
			{
			}
			if (idx >= 0)
			{
				vehiclesListView.setSelection(idx);
			}
			
			super.onPostExecute(result);
		}		
		
		@Override
		protected Boolean doInBackground(String... params) 
		{		
			try
			{
				// Polls every 100 ms; the returned null is ignored by onPostExecute.
				while (inProgress)
				{
					Thread.sleep(100);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}	
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Loads off the UI thread; a failed load is only logged, leaving loaded empty or partial.
		Thread ReadVehiclesThread = new Thread(new Runnable() 
		{
			public void run() 
			{
				final List<Vehicles> loaded = new ArrayList<Vehicles>();
				try
				{
					// The static list is reloaded on every resume, including the first one right
					// after onCreate; it is cleared and refilled on the UI thread, below.
					List<Vehicles> vehicleList = Vehicles.getVehiclesWithMinusId();
			        for (Vehicles element  : vehicleList)
			        {
			            loaded.add(element);
			        }
				}
				catch (Exception ee)
				{
					Log.d("EXC", "ReadVehicles: " + ee.getMessage());					
				}
				finally
				{
					// Posted from finally so the list is replaced and inProgress cleared even when
					// loading failed, which ends the Task's wait.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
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
	public void onBackPressed()
	{
		Intent intent = new Intent();

		if (goTo == null)
		{
			goTo = GoTo.MENU;
		}
		
		switch(goTo)
		{
		case MENU:
			intent = new Intent(Config.getVisibleActivity(), MenuActivity.class);
			break;
		case ECARD_DETAILS:
			intent = new Intent(Config.getVisibleActivity(), ECardDetailsActivity.class);
			break;			
		default:
		}
		
		// If the target activity is already in the back stack, the activities above it are removed
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating any items, so the menu stays empty.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// The action bar's up arrow, enabled in onCreate, follows the same path as the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		}		
		return true;
	}
}
