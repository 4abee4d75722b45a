package com.fs.communal.activities;

import android.support.v4.app.Fragment;

import com.renvanix.db.Orders_transport_route;

public class RouteTransportActivity extends BaseFragmentActivity {
	public void Refresh() {
	}

	public static class RouteTransportSectionFragment extends Fragment {
		public static void checkCountOrdersAndStationsTH(Orders_transport_route route) {
		}
	}
}
