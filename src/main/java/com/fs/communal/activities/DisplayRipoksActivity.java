package com.fs.communal.activities;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.renvanix.db.Ripok;
import com.renvanix.db.Schedule_Routes;
import com.renvanix.db.Waste_Types;
import com.renvanix.poo.PooRipoksDisplayAdapter;
import com.renvanix.poo.PooRipoksDisplayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Ważenia (RIPOK) trasy wybranej w PooPointsActivity.schedule_id.
 */
public class DisplayRipoksActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_ripoks);

		List<PooRipoksDisplayBean> rows = new ArrayList<PooRipoksDisplayBean>();
		for (Ripok ripok : Ripok.GetRipoks()) {
			String routeNumber = "";
			for (Schedule_Routes route : Schedule_Routes.GetScheduleRoutes(ripok.schedule_route_id))
				routeNumber = route.ident_number;
			String wasteType = "";
			for (Waste_Types type : Waste_Types.GetWaste_Types(ripok.waste_type_id))
				wasteType = type.name;
			rows.add(new PooRipoksDisplayBean(routeNumber, String.valueOf(ripok.weight), wasteType, ripok.weighing_date));
		}

		ListView listView = (ListView) findViewById(R.id.ripoksDisplayList);
		listView.setAdapter(new PooRipoksDisplayAdapter(this, R.layout.activity_ripok_display_row, rows));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.display_ripoks, menu);
		return true;
	}
}
