package com.fs.communal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.Schedule_Routes;
import com.renvanix.poo.PooRoutesAdapter;
import com.renvanix.poo.RouteRowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista tras odbioru odpadów pojazdu (schedule_routes). Tapnięcie trasy otwiera jej punkty.
 */
public class PooRoutesActivity extends BaseActivity {

	List<RouteRowBean> rows = new ArrayList<RouteRowBean>();
	PooRoutesAdapter adapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poo_routes);

		// Old schedules (over 7 days) are dropped before the list is built.
		Schedule_Routes.RemoveOld();
		Schedule_Routes.GetRoutes(rows);

		listView = (ListView) findViewById(R.id.routelistView);
		adapter = new PooRoutesAdapter(this, R.layout.activity_poo_route_row, rows);
		adapter.setNotifyOnChange(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RouteRowBean row = (RouteRowBean) view.getTag();
				// GetRoutes puts the schedule route id in the bean's flota_id.
				PooPointsActivity.schedule_id = row.flota_id;
				Intent intent = new Intent(PooRoutesActivity.this, PooPointsActivity.class);
				intent.putExtra("tab", "all");
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.poo_routes, menu);
		return true;
	}

	/**
	 * Called on the UI thread after a push to schedule_routes, routes or route_collection_point.
	 */
	public void WaitForChange() {
		Schedule_Routes.GetRoutes(rows);
		adapter.notifyDataSetChanged();
	}
}
