package com.fs.communal.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.Collection_Points;
import com.renvanix.db.Route_Collection_Point;
import com.renvanix.db.Schedule_Routes;
import com.renvanix.helpers.Config;
import com.renvanix.poo.PointRowBean;
import com.renvanix.poo.PooPointsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Punkty trasy schedule_id w czterech zakładkach: 1 wszystkie, 2 do realizacji (status 0),
 * 3 zrealizowane (status 1), 4 niezrealizowane (status 2). Extra "tab" (all, uncomplete,
 * complete) wybiera zakładkę.
 */
public class PooPointsActivity extends BaseFragmentActivity implements ActionBar.TabListener {
	public static int schedule_id;

	/**
	 * All points of the route in sequence order; PooActivity pages over this list.
	 */
	static List<Collection_Points> points = new ArrayList<Collection_Points>();

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poo_points);

		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);

		points = new ArrayList<Collection_Points>();
		for (Schedule_Routes schedule : Schedule_Routes.GetScheduleRoutes(schedule_id)) {
			points = Collection_Points.GetPoints(Route_Collection_Point.GetCollectionIDs(schedule.route_id));
			setTitle(getString(R.string.title_activity_poo_points) + " " + schedule.ident_number);
		}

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
			actionBar.addTab(actionBar.newTab().setText(mSectionsPagerAdapter.getPageTitle(i)).setTabListener(this));
		}

		String tab = getIntent().getStringExtra("tab");
		if ("uncomplete".equals(tab))
			actionBar.setSelectedNavigationItem(1);
		else if ("complete".equals(tab))
			actionBar.setSelectedNavigationItem(2);
	}

	/**
	 * Rows of one tab: tab 1 every point, tab 2..4 only the points with status tab - 2. seq is the
	 * point's index in points, the page PooActivity opens on.
	 */
	static List<PointRowBean> GetRows(int tab) {
		List<PointRowBean> rows = new ArrayList<PointRowBean>();
		for (int i = 0; i < points.size(); i++) {
			Collection_Points cp = points.get(i);
			if (tab == 1 || cp._status_id == tab - 2) {
				rows.add(new PointRowBean(String.valueOf(cp.collection_point_id), cp.miasto == null ? "" : cp.miasto, cp.adres == null ? "" : cp.adres,
						String.valueOf(cp._status_id), i, cp, tab));
			}
		}
		return rows;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BaseActivity.showAllertNewPooRoute looks for this screen among the visible ones.
		Config.setVisibleActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.poo_points, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		mViewPager.setCurrentItem(tab.getPosition());
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new PointsSectionFragment();
			Bundle args = new Bundle();
			args.putInt(PointsSectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale locale = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.poo_points_title1).toUpperCase(locale);
			case 1:
				return getString(R.string.poo_points_title2).toUpperCase(locale);
			case 2:
				return getString(R.string.poo_points_title3).toUpperCase(locale);
			case 3:
				return getString(R.string.poo_points_title4).toUpperCase(locale);
			}
			return null;
		}
	}

	public static class PointsSectionFragment extends Fragment {

		public static final String ARG_SECTION_NUMBER = "section_number";

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.activity_poo_points_fragment, container, false);
			ListView listView = (ListView) rootView.findViewById(R.id.routePointsList);
			listView.setAdapter(new PooPointsAdapter(getActivity(), R.layout.activity_poo_points_row, GetRows(getArguments().getInt(ARG_SECTION_NUMBER))));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					PointRowBean row = (PointRowBean) view.getTag();
					PooActivity.cps = points;
					PooActivity.initPageSeq = row.seq;
					Intent intent = new Intent(getActivity(), PooActivity.class);
					startActivity(intent);
				}
			});
			return rootView;
		}
	}
}
