/*
 * Shows the stations of one transport route as rows grouped by address, and passes their
 * coordinates to the Sygic navigation API. onCreate reads the route id from the launching intent
 * into a static field and calls Refresh. Refresh loads the stations, merges neighbouring stations
 * that share an address into one row, and binds the rows to the list with a click listener and a
 * context menu. The context menu and the options menu either send one row's point to Sygic or
 * build a multi-stop itinerary starting at a chosen row. Tapping a row puts the row in a static
 * field of OrderDetailsActivity and opens that screen, first asking which order to show when the
 * row holds several stations.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sygic.sdk.remoteapi.model.StopOffPoint;
import com.renvanix.db.Orders_transport_address;
import com.renvanix.db.Orders_transport_station;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.navigation.SygicApi;
import com.renvanix.orders.StationAdapter;
import com.renvanix.orders.StationStructRowBean;
import com.renvanix.widgets.ChooseOrderPopUp;

import java.util.ArrayList;
import java.util.List;

public class StationOrderActivity extends BaseActivity {

	/**
	 * Rows built by Refresh, in list order, so a list position is also an index here;
	 * showItinerary walks this list. Refresh only appends to it and never clears it.
	 */
	List<StationStructRowBean> stationStructs = new ArrayList<StationStructRowBean>();
	public static int flotaRouteId;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_order);
		
		final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
	
		
		// A missing extra gives -1, and Refresh then builds nothing, leaving the list without an
		// adapter.
		flotaRouteId = getIntent().getIntExtra("flotaRouteId", -1);
		
		Refresh();		
	}	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.station_context_menu, menu);
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	
		// The row is taken from the holder tag on the pressed view, not looked up by position.
		StationAdapter.ViewHolder holder = (StationAdapter.ViewHolder) info.targetView.getTag();
		StationStructRowBean stationStruct = holder.stationStruct;
    	
    	 switch (item.getItemId()) {
    	 	case R.id.menu_show_on_map:
    	 	    try {
    	 	        // formatCoordinate can throw too, for example on a value without a dot, and
    	 	        // that case also ends in the noSygic toast. Longitude is passed before
    	 	        // latitude.
    	 	        SygicApi.showOnMap(formatCoordinate(stationStruct.address.longitude), formatCoordinate(stationStruct.address.latitude));
    	 	    } catch (Exception e) {
    	 	        runOnUiThread(new Runnable() {
    	 	            @Override
    	 	            public void run() {
    	 	                Helper.showToast(Config.getVisibleActivity(), Config.getVisibleActivity().getString(R.string.noSygic));
    	 	            }});
    	 	            e.printStackTrace();
    	 	    }
    	 		break;
    	 	case R.id.menu_navigate_to:
    	 	    try {
    	 	        SygicApi.navigateTo(String.valueOf(formatCoordinate(stationStruct.address.longitude)), String.valueOf(formatCoordinate(stationStruct.address.latitude)));
    	 	    } catch (Exception e1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Helper.showToast(Config.getVisibleActivity(), Config.getVisibleActivity().getString(R.string.noSygic));
                        }});
                        e1.printStackTrace();
                }
    	 		break;
    	 	case R.id.menu_navigate_from_here:
    	 	    // info.position is the pressed row's index, so the itinerary starts at that row
    	 	    // and skips the rows above it.
    	 	    showItinerary(info.position);
    	 		break;
    	 	default:
    	 		break;
    	 }
    	 
    	return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
    	getMenuInflater().inflate(R.menu.activity_station_order, menu);
    		
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	 switch (item.getItemId()) {
         case android.R.id.home: 
           onBackPressed();
           break;
         case R.id.menu_navigation: 
           // Passing 0 keeps every row, so the itinerary covers the whole route.
           showItinerary(0);
           break;
         default:
        	 break;
    	 }
    	 
    	return true;
    }
    
    /**
     * Keeps rows whose 1-based count is greater than startPointId, that is rows with 0-based index
     * startPointId and later. With 4 rows and startPointId 2, the rows at index 2 and 3 become
     * stops. When no rows are kept, it returns without calling Sygic. The coordinate conversion
     * happens before the try, so a conversion failure is not turned into the toast.
     */
    private void showItinerary(int startPointId) {
        ArrayList<StopOffPoint> stopOffPoints = new ArrayList<>();
        int i = 0;
        for (StationStructRowBean st : stationStructs) {
            i++;
            if (i > startPointId) {
                // Each stop is created with point type 1, and only the last stop is changed below.
                StopOffPoint stopOffPoint = new StopOffPoint(false, false, 1, formatCoordinate(st.address.longitude), formatCoordinate(st.address.latitude), -1, -1, null, null, null);
                stopOffPoints.add(stopOffPoint);
            }
        }
        if (stopOffPoints.isEmpty()) {
            return;
        }
        // The last stop is the final destination
        stopOffPoints.get(stopOffPoints.size()-1).setPointType(2);
        
        try {
            SygicApi.setItinerary(stopOffPoints);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Helper.showToast(Config.getVisibleActivity(), Config.getVisibleActivity().getString(R.string.noSygic));
                }});
                e.printStackTrace();
        }
    }
    
    // Converts a decimal coordinate to Sygic's integer format (degrees with 5 decimal digits)
    public int formatCoordinate(String coordinate){
        // The dot is escaped because split takes a regex. A value with no dot leaves only one
        // element, so reading index 1 throws. A sign stays in the prefix: "-19.9" gives "-19" +
        // "90000", which is -1990000.
        String[] coordinateSplit = coordinate.split("\\.");
        String prefix = coordinateSplit[0];
        // Appending four zeros ensures that any single decimal digit reaches five digits before
        // the cut below.
        String postfix = coordinateSplit[1] + "0000";
        if (postfix.length() > 5){
            postfix = postfix.substring(0, 5);
        }
        
        // Example: "52.2297001" gives "52" + "22970", which is 5222970. Fewer than 5 decimals
        // are padded with zeros, so "19.9" gives "19" + "90000", which is 1990000.
        return Integer.valueOf(prefix.concat(postfix));
    }
	
	 public void Refresh()
	 {
		 if (flotaRouteId!=-1) {
		 List<Orders_transport_station> stations = Orders_transport_station.getStations(flotaRouteId);
		 	final ListView listViewStations = (ListView)findViewById(R.id.listViewStation);
			listViewStations.setDividerHeight(0);
			
			// With no stations the rows stay empty, but the listener and an empty adapter are
			// still set up.
			if (stations!=null && stations.size()>0) {
				StationStructRowBean orderStruct=new StationStructRowBean();
				Orders_transport_address address=Orders_transport_address.getAddress(stations.get(0).address_id);
				orderStruct.address=address;
				orderStruct.stations.add(stations.get(0));
				stationStructs.add(orderStruct);
				// Consecutive stations at the same address are grouped into one row
				for (int i=1;i<stations.size();i++) {
					// Only adjacent stations are merged. Address ids A, A, B, A give three rows:
					// [A, A], [B], [A].
					if (stations.get(i).address_id!=stations.get(i-1).address_id) {
						 address=Orders_transport_address.getAddress(stations.get(i).address_id);
						 orderStruct=new StationStructRowBean();
						 orderStruct.address=address;
						 orderStruct.stations.add(stations.get(i));
						 stationStructs.add(orderStruct);
					} else {
						orderStruct.stations.add(stations.get(i));
					}					
				}
			}
			
			
			listViewStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					StationAdapter.ViewHolder holder = (StationAdapter.ViewHolder) view.getTag();
					// OrderDetailsActivity reads the row from this static field, so it must be set
					// before the activity is started.
					OrderDetailsActivity.stationStruct = holder.stationStruct;
					
					if (OrderDetailsActivity.stationStruct.stations.size()>1) {
						final ChooseOrderPopUp chooseOrderPopUp=new ChooseOrderPopUp(Config.getVisibleActivity(), OrderDetailsActivity.stationStruct.stations);
						chooseOrderPopUp.show();	
						
						// The wait runs on a worker thread because wait() blocks its caller, and
						// blocking the UI thread would freeze the popup. When the monitor is
						// notified, the thread reads choosedOrder and opens the details. If the
						// wait is interrupted, it goes on with whatever choosedOrder holds.
						Thread th=new Thread(new Runnable() {								
							
							@Override
							public void run() {
								synchronized (chooseOrderPopUp.choosedSynchObj) {
									try {
										chooseOrderPopUp.choosedSynchObj.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								OrderDetailsActivity.OrderSectionFragment.currentOrder = chooseOrderPopUp.choosedOrder;
								Intent intent = new Intent(Config.getVisibleActivity(),
										OrderDetailsActivity.class);
								startActivity(intent);	
							}
						});
						th.start();
					} else {
						// A row with a single station always opens that station's first order
						// slot, index 0.
						OrderDetailsActivity.OrderSectionFragment.currentOrder = 0;
						Intent intent = new Intent(Config.getVisibleActivity(),
								OrderDetailsActivity.class);						
						startActivity(intent);	
					}
				}
			});

						
			StationAdapter stationAdapter=new StationAdapter(this, R.layout.station_transport_row2, 0, stationStructs);
			listViewStations.setAdapter(stationAdapter);
			// This makes a long press on a row call onCreateContextMenu.
			registerForContextMenu(listViewStations);
		 }
		
	 }
	
}
