package com.fs.communal.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.Orders_transport;
import com.renvanix.db.Orders_transport_address;
import com.renvanix.db.Orders_transport_route;
import com.renvanix.db.Orders_transport_route.RouteStatus;
import com.renvanix.db.Orders_transport_station;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.route.RouteRowAdapter;
import com.renvanix.route.TransportRowBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The vehicle's transport routes in two tabs: current routes and the archive. The context menu
 * moves a route between them, and a tap opens its stops in StationOrderActivity.
 */
public class RouteTransportActivity extends BaseFragmentActivity implements
		ActionBar.TabListener {

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	/**
	 * Last selected tab, restored by Refresh.
	 */
	static Integer position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_transport);

		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});

		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab()
					.setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BaseActivity.showAlertNewRoute refreshes this screen only while it is the visible one.
		Config.setVisibleActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_order_transport, menu);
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

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
		position = tab.getPosition();
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.route_context_menu, menu);

		// A current route can only go to the archive, an archived one only back from it.
		TransportRowBean route = (TransportRowBean) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.getTag();
		boolean current = Orders_transport_route.getRouteStatus(route.flota_route_id) == RouteStatus.CURRENT;
		menu.findItem(R.id.menu_transfer_to_archive).setVisible(current);
		menu.findItem(R.id.menu_transfer_from_archive).setVisible(!current);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// RouteRowAdapter tags each row with its bean.
		TransportRowBean route = (TransportRowBean) info.targetView.getTag();

		switch (item.getItemId()) {
		case R.id.menu_transfer_to_archive:
			Orders_transport_route.setRouteStatus(route.flota_route_id, RouteStatus.MANUAL_TRANSFERED_TO_ARCHIVE);
			Helper.showToast(this, getString(R.string.transferedToArchive));
			Refresh();
			break;
		case R.id.menu_transfer_from_archive:
			// Only a route the driver archived comes back; one the server archived stays there.
			if (Orders_transport_route.getRouteStatus(route.flota_route_id) == RouteStatus.MANUAL_TRANSFERED_TO_ARCHIVE) {
				Orders_transport_route.setRouteStatus(route.flota_route_id, RouteStatus.CURRENT);
				Helper.showToast(this, getString(R.string.transferedFromArchive));
				Refresh();
			} else {
				Helper.showToast(this, getString(R.string.noRestoreRoute));
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Reattaching the adapter rebuilds both tabs' lists; the last selected tab is restored.
	 */
	public void Refresh() {
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(position);
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new RouteTransportSectionFragment();
			Bundle args = new Bundle();
			// Section numbers are 1-based: 1 - current routes, 2 - archive.
			args.putInt(RouteTransportSectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale locale = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.routes).toUpperCase(locale);
			case 1:
				return getString(R.string.archive).toUpperCase(locale);
			}
			return null;
		}
	}

	public static class RouteTransportSectionFragment extends Fragment {

		public static final String ARG_SECTION_NUMBER = "section_number";

		public RouteTransportSectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_route, container, false);

			List<Orders_transport_route> routes;
			int rowLayout;
			if (getArguments().getInt(ARG_SECTION_NUMBER) == 1) {
				routes = Orders_transport_route.getCurrentOrders(Config.GetValue("vehicle_id"));
				rowLayout = R.layout.route_transport_row;
			} else {
				routes = Orders_transport_route.getArchiveOrders(Config.GetValue("vehicle_id"));
				rowLayout = R.layout.route_transport_row2;
			}

			List<TransportRowBean> rowBeans = new ArrayList<TransportRowBean>();
			for (Orders_transport_route route : routes) {
				rowBeans.add(getRowBean(route));
			}

			ListView listViewRoutes = (ListView) rootView.findViewById(R.id.listViewRoutes);
			listViewRoutes.setAdapter(new RouteRowAdapter(getActivity(), rowLayout, 0, rowBeans));
			listViewRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TransportRowBean route = (TransportRowBean) view.getTag();
					Intent intent = new Intent(getActivity(), StationOrderActivity.class);
					intent.putExtra("flotaRouteId", route.flota_route_id);
					startActivity(intent);
				}
			});
			// The activity builds and handles the menu, for both tabs.
			getActivity().registerForContextMenu(listViewRoutes);

			return rootView;
		}

		/**
		 * The first and last stop are the cities of the route's first and last station (by
		 * sequence); both stay empty until stations arrive.
		 */
		static TransportRowBean getRowBean(Orders_transport_route route) {
			List<Orders_transport_station> stations = Orders_transport_station.getStations(route.flota_route_id);
			String startPoint = "";
			String endPoint = "";
			if (stations.size() > 0) {
				startPoint = getPointName(stations.get(0));
				endPoint = getPointName(stations.get(stations.size() - 1));
			}
			String startDate = Helper.getDateTimeStringToRoutesView(route.loading_datetime);
			String endDate = Helper.getDateTimeStringToRoutesView(route.unloading_datetime);

			return new TransportRowBean(route.id, route.flota_route_id, route.route_name, startDate + " - " + endDate,
					startDate, endDate, startPoint, endPoint, String.valueOf(stations.size()));
		}

		private static String getPointName(Orders_transport_station station) {
			Orders_transport_address address = Orders_transport_address.getAddress(station.address_id);
			return address != null ? address.city : "";
		}

		/**
		 * A route is pushed before its orders and stations. This waits in the background (up to
		 * a minute) until as many have arrived as the route's orders_count and stations_count,
		 * then raises the new-order alert.
		 */
		public static void checkCountOrdersAndStationsTH(final Orders_transport_route route) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 60; i++) {
						if (checkCountOrdersAndStations(route)) {
							BaseActivity.showAlertNewOrder();
							return;
						}
						Helper.Sleep(1000);
					}
				}
			}, "checkCountOrdersAndStations").start();
		}

		static boolean checkCountOrdersAndStations(Orders_transport_route route) {
			return Orders_transport.getOrders(route.flota_route_id).size() >= route.orders_count
					&& Orders_transport_station.getStations(route.flota_route_id).size() >= route.stations_count;
		}
	}
}
