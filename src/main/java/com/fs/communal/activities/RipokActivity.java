/*
 * Shows a three-row list of weighing parameters (weight, waste classification, weighing date)
 * beside a fragment pane, and tapping a row opens an editor fragment for it. Edits come back
 * through the fragment's static listener and are kept twice: as the tapped row's subText for
 * display, and in params keyed by row position. SendRipok reads params keys 0, 1 and 2 in that
 * order. On a worker thread it saves a Ripok record through DataSource, then sends the same values
 * over the shared TCP client and shows the outcome as a toast on the UI thread.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fs.communal.activities.R;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.clientTCP.FrameAnswer;
import com.renvanix.db.DataSource;
import com.renvanix.db.Ripok;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.listeners.OnRipokListener;
import com.renvanix.poo.RipokListAdapter;
import com.renvanix.poo.RipokListRowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RipokActivity extends FragmentActivity {
		
	/**
	 * Row that listener callbacks write into; it is static, so it is shared by every instance of
	 * this activity.
	 */
	static RipokListRowBean row;
	/**
	 * Static, so it outlives this activity instance; onCreate removes a leftover instance of this
	 * activity before adding a new one (one of a finished activity is not in this manager).
	 */
	static RipokFragmentActivity ripokFragment = null;
	ListView listview;
	/**
	 * Row position to entered value; for the classification row it holds the chosen waste type id,
	 * not its name.
	 */
	HashMap<Integer, String> params = new HashMap<Integer, String>(); 
	/**
	 * Position of the last tapped row and the key used in params; it stays 0 until a tap, which
	 * matches the preselected weight row.
	 */
	protected int currentParameter = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ripok);
		Helper.setLandscapeOrientation(this);
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
				
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		    
        try
        {
        	// The removal is committed on its own, so a fresh transaction is begun below for the
        	// add.
        	if( ripokFragment != null && ripokFragment.getActivity() == this ) transaction.remove(ripokFragment).commit();        
	        // Built without arguments, so the fragment falls back to the weight editor with its
	        // default hint.
	        ripokFragment = new RipokFragmentActivity();
        } catch (Exception x)
	    {
			
		} 
		
        transaction = fm.beginTransaction();
	    transaction.add(R.id.placeForFragment, ripokFragment);
	    transaction.commit();
        
        List<RipokListRowBean> listParameters = new ArrayList<RipokListRowBean>();
        listParameters.add(new RipokListRowBean("Waga [kg]",""));
        listParameters.add(new RipokListRowBean("Klasyfikacja odpadów",""));
        listParameters.add(new RipokListRowBean("Data ważenia",""));
                
        // Preselects the weight row so the first fragment's edits land on it before any tap.
        row = listParameters.get(0);
        listview = (ListView) findViewById(R.id.fragmentListView1);
        listview.setDividerHeight(0);	
        final RipokListAdapter adapter = new RipokListAdapter(this, R.layout.activity_ripok_list_row, listParameters);
        adapter.setNotifyOnChange(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				currentParameter = position;
				// Casts the view's tag, so this needs the adapter to tag each row view with its
				// bean.
				row = (RipokListRowBean)view.getTag();
				RipokListRowBean.pos = position;
				adapter.notifyDataSetChanged();
				
				ripokFragment = new RipokFragmentActivity();
				// Set before the new fragment is attached so its first edit reaches this row; it
				// replaces the initial listener below with the same body.
				RipokFragmentActivity.listener = new OnRipokListener()
				{
					@Override
					public void OnChangeRipok(String text, String id) 
					{		
						if( row != null )
						{
							// A null id means free text (weight or date) stored as typed;
							// otherwise a waste type was picked, so its id is stored while the row
							// shows the name, e.g. id 7 named "Glass" stores "7" under key 1.
							if( id == null )
							{
								params.put(currentParameter, text);
							} else
							{
								params.put(currentParameter, id);
							}
							
							row.subText = text;
							adapter.notifyDataSetChanged();
						}
						
					}	
				};
				
		    	Bundle bundle = new Bundle();
		    	
		    	// The fragment uses this as the weight field's hint, so reopening weight after
		    	// typing "12.5" shows "12.5" instead of the label.
		    	if( row.subText.equals("") )
		    		bundle.putString("arg", row.mainText);
		    	else
		    		bundle.putString("arg", row.subText);
		    	
		    	// Selects the fragment's editor: 0 weight, 1 waste-type list, 2 date and time.
		    	bundle.putInt("count", position);
		    	
				ripokFragment.setArguments(bundle);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.replace(R.id.placeForFragment, ripokFragment);
				transaction.commit();
			}
		});
        
        // Listener for the fragment added at startup; its edits go to key 0 through the initial
        // currentParameter.
        RipokFragmentActivity.listener = new OnRipokListener()
		{
			@Override
			public void OnChangeRipok(String text, String id) 
			{		
				if( row != null )
				{
					if( id == null )
					{
						params.put(currentParameter, text);
					} else
					{
						params.put(currentParameter, id);
					}
					
					row.subText = text;
					adapter.notifyDataSetChanged();
				}
				
			}	
		};
        
	}
	void SetRipokParams()
	{
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ripok, menu);
		return true;
	}
	
	@Override
    protected void onResume()
    {
    	super.onResume();
    	Config.setVisibleActivity(this);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
    	switch(item.getItemId())
		{
			case android.R.id.home:
    		{
    			// The Up button behaves like Back.
    			onBackPressed();
    			break;
    		}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void SendRipok(View view)
	{
		// The database insert and the TCP send run off the UI thread; UI work goes back through
		// runOnUiThread.
		Thread th = new Thread(new Runnable()
		{

			@Override
			public void run() 
			{
				try
				{
					DataSource<Ripok> dataSource = new DataSource<Ripok>(Config.appContext, Ripok.class);
					
					Ripok row = new Ripok();
					// A missing or non-numeric value throws here; the catch then tells the user and
					// neither stores nor sends the record.
					row.weight = Float.valueOf(params.get(0));
					// Parses only when a waste type was picked from the list, since that stores a
					// numeric id.
					row.waste_type_id = Integer.valueOf(params.get(1));
					// The schedule id comes from a static field of PooPointsActivity.
					row.schedule_route_id = PooPointsActivity.schedule_id;
					row.weighing_date = params.get(2);
					
					int insertedId = dataSource.insert(row);	
					System.out.println(insertedId);
				} catch (Exception e)
				{
					runOnUiThread( new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(Config.appContext, R.string.dataIncorect, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				
				// Reached only after a successful insert; names and values alternate in the list.
				List<String> parameters = new ArrayList<String>();
				parameters.add("weight");
				parameters.add(params.get(0));
				parameters.add("waste_type_id");
				parameters.add(params.get(1));	
				parameters.add("schedule_route_id");
				parameters.add(String.valueOf(PooPointsActivity.schedule_id));
				parameters.add("weighing_date");
				parameters.add(params.get(2));

				FrameAnswer answer = ClientTCP.getInstance().send("SEND_POO_RIPOK",parameters, true);
					
				// A failed send shows no message.
				if( answer.success )
				{
					runOnUiThread( new Runnable()
					{
						@Override
						public void run() 
						{
							Toast.makeText(Config.appContext, "Wysłano RIPOK", Toast.LENGTH_LONG).show();
						}
						
					});				
				}
								
			}
			
		});
		th.start();
												
		// These logs run while the worker thread may still be working.
		for (Map.Entry<Integer, String> entry : params.entrySet())
		{
		    System.out.println(entry.getKey() + ": " + entry.getValue());
		    Log.d("Ripok",entry.getKey() + ": " + entry.getValue());
		    Log.d("Ripok","schedule_id: " + PooPointsActivity.schedule_id);
		}							
		// Closes the activity at once; the thread keeps running, and its toasts use
		// Config.appContext rather than this activity.
		onBackPressed();
	}
	
	
}
