/*
 * Displays one transport order stop in four swipeable tabs (details, comments, products and ADR
 * data), keeping the action bar tabs and the ViewPager in step in both directions. The stop comes
 * from the static stationStruct and the static index OrderSectionFragment.currentOrder, which
 * callers set before starting the activity; its flota_order_id keys every local database lookup.
 * Each fragment decides which tab it builds from the shared static TabSelected counter, which
 * every onCreateView reads and then increments, so pages must be created in tab order from zero.
 * Refresh resets that counter and rebuilds the pager. changeStatus stores a new status locally and
 * sends it to the server over TCP on a background thread.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.db.Orders_transport;
import com.renvanix.db.Orders_transport_product;
import com.renvanix.db.Orders_transport_station_type;
import com.renvanix.db.Orders_transport_status;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.FakeDate;
import com.renvanix.helpers.Helper;
import com.renvanix.orders.AdrAdapter;
import com.renvanix.orders.AdrRowBean;
import com.renvanix.orders.DescriptionAdapter;
import com.renvanix.orders.DescriptionRowBean;
import com.renvanix.orders.DetailRowBean;
import com.renvanix.orders.DetailsAdapter;
import com.renvanix.orders.ProductRowBean;
import com.renvanix.orders.ProductsAdapter;
import com.renvanix.orders.StationStructRowBean;
import com.renvanix.widgets.PopUp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderDetailsActivity extends FragmentActivity implements
		ActionBar.TabListener {

	public static int TabSelected = 0; // 0 - zleceniea, 1 - uwagi, 2 -
											// towary, 3 - adr
	public static StationStructRowBean stationStruct = null;

	/**
	 * Last tab chosen through the action bar; Refresh returns the pager to it after rebuilding.
	 */
	static Integer position = 0;

	/**
	 * Orientation seen at the previous onResume. Being static, it survives activity recreation, so
	 * onResume can tell a rotation from an ordinary return. It starts at 0, the undefined
	 * orientation, so the very first resume never refreshes.
	 */
	private static int currentOrientation;

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_details);

		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Swiping selects the matching tab, and onTabSelected moves the pager, so either control
		// drives the other.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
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

		// Reset so the first page built for this activity renders the details tab.
		TabSelected = 0; // 0 - zleceniea, 1 - uwagi, 2 - towary

		// stationStruct and currentOrder must be set before the activity starts; the order number
		// of the current stop becomes the title.
		String orderNr = Orders_transport.getOrderNr(stationStruct.stations
				.get(OrderSectionFragment.currentOrder).flota_order_id);

		setTitle(orderNr);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_order_details, menu);
		return true;
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

		// A limit of count minus one, here 3, keeps all four pages created instead of destroying
		// the ones off screen.
		mViewPager.setOffscreenPageLimit(mSectionsPagerAdapter.getCount() - 1);

		mViewPager.setCurrentItem(tab.getPosition());
		// Stored statically so Refresh can restore it.
		position = tab.getPosition();

	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_status:
			Intent intent = new Intent(this, OrderStatusActivity.class);
			startActivity(intent);
			break;

		case android.R.id.home:
			this.onBackPressed();
			break;
		}

		// Every item is reported as handled, so the superclass handler is never reached.
		return true;
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment per position; which tab it renders is decided only when its view is
			// created.
			Fragment fragment = new OrderSectionFragment();
			Bundle args = new Bundle();
			args.putInt(OrderSectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Fixed at four, matching the four cases of getPageTitle and onCreateView.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale locale = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.tabDetailsOrder).toUpperCase(locale);
			case 1:
				return getString(R.string.tabCommentOrder).toUpperCase(locale);
			case 2:
				return getString(R.string.products).toUpperCase(locale);
			case 3:
				return getString(R.string.adr).toUpperCase(locale);
			}
			// Positions outside 0 to 3 have no title.
			return null;
		}
	}

	public static class OrderSectionFragment extends Fragment {

		public static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Index into stationStruct.stations for the stop being shown; read by every tab and by
		 * changeStatus.
		 */
		public static int currentOrder = 0;

		/**
		 * Needs stationStruct and currentOrder set. The local status change is synchronous, while
		 * the server send happens later on its own thread, and nothing reports its outcome back.
		 */
		public static void changeStatus(final int statusId,
				final String comment, final String weight, final Date dateDriver) {

			// The flota id updates the locally stored status at once; the server id is what the
			// message to the server carries.
			final int orderId = stationStruct.stations.get(currentOrder).flota_order_id;
			final int orders_transportId = stationStruct.stations
					.get(currentOrder).server_order_id;
			Orders_transport.setStatus(orderId, statusId);

			// The network send runs off the UI thread, using only values captured as finals before
			// it starts.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					List<String> parameters = new ArrayList<String>();
					parameters.add(String.valueOf(orders_transportId));
					parameters.add(String.valueOf(statusId));
					parameters.add(Helper
							.getDateTimeString(FakeDate.getDateFromServer()));
					parameters.add(String.valueOf(Config.currentUser.id));
					// Optional entries follow the four fixed ones and are added only when present,
					// each with a one-letter prefix. Example: status 5 with comment "late" and no
					// weight or date sends the server order id, 5, the server time, the user id
					// and C;late.
					if ((comment != null && !comment.trim().equals(""))) {
						parameters.add("C;" + comment);
					}
					if (!(weight == null || weight.trim().equals(""))) {
						parameters.add("W;" + weight);
					}
					if (dateDriver != null) {
						parameters.add("D;" + String.valueOf(dateDriver));
					}

					ClientTCP.getInstance().send("SEND_STATUS", parameters,
							true);

				}
			});
			thread.start();

		}

		public OrderSectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View rootView = null;

			// TabSelected picks the content and is incremented at the end, so the first four views
			// built become details, comments, products and ADR, in that order.
			switch (OrderDetailsActivity.TabSelected) {
			case 0:
				rootView = inflater.inflate(R.layout.details_order, container,
						false);

				List<DetailRowBean> detailRowBeans = new ArrayList<DetailRowBean>();

				// rodzaj - załadunek/rozładunek
				int type = stationStruct.stations.get(currentOrder).type;
				// A null label adds no type row. Type 0 then adds a loading-dates row, type 1 an
				// unloading-dates row, and any other type no date row.
				String orderType = Orders_transport_station_type
						.getStationTypeLabel(type);
				if (orderType != null) {
					detailRowBeans.add(new DetailRowBean(
							getString(R.string.type), orderType));
				}

				// data - załadunku/rozładunku
				if (type == 0) {
					detailRowBeans
							.add(new DetailRowBean(
									getString(R.string.loadingDateTime),
									Orders_transport
											.getLoadingDates(stationStruct.stations
													.get(currentOrder).flota_order_id)));
				} else if (type == 1) {
					detailRowBeans
							.add(new DetailRowBean(
									getString(R.string.unloadingDateTime),
									Orders_transport
											.getUnloadingDates(stationStruct.stations
													.get(currentOrder).flota_order_id)));

				}

				// status
				int id = Orders_transport
						.getStatusId(stationStruct.stations
								.get(currentOrder).flota_order_id);
				// A status id of 0 is shown as a dash instead of a looked-up name.
				if (id == 0) {
					detailRowBeans.add(new DetailRowBean(
							getString(R.string.menu_status), "-"));
				} else {
					detailRowBeans.add(new DetailRowBean(
							getString(R.string.menu_status),
							Orders_transport_status.getStatusName(id)));
				}

				// adres
				StringBuilder address = new StringBuilder(stationStruct.address.street);
				// Parts are joined with single spaces in the order street, number, postcode, city,
				// country, taken from the struct's shared address rather than from the current
				// station.
				address.append(" ");
				address.append(stationStruct.address.number);
				address.append(" ");
				address.append(stationStruct.address.postcode);
				address.append(" ");
				address.append(stationStruct.address.city);
				address.append(" ");
				address.append(stationStruct.address.country);

				detailRowBeans.add(new DetailRowBean(
						getString(R.string.address), address.toString()));

				Orders_transport order = Orders_transport
						.getOrder(stationStruct.stations
								.get(currentOrder).flota_order_id);
				// A missing order leaves the delivery number empty, and the same null check below
				// leaves the rows unclickable.
				String delivery_number = "";
				if (order != null)
					delivery_number = String.valueOf(order.delivery_number);
				detailRowBeans.add(new DetailRowBean(
						getString(R.string.deliveryNr), delivery_number));

				DetailsAdapter adapter = new DetailsAdapter(getActivity(),
						R.layout.detail_row, 0, detailRowBeans);

				adapter.setNotifyOnChange(true);

				final ListView listViewDetails = (ListView) rootView
						.findViewById(R.id.listViewDetails);

				// Any row opens the status screen, but only when the order exists.
				if (order != null) {
					listViewDetails
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(getActivity(),
											OrderStatusActivity.class);
									startActivity(intent);
								}
							});
				}

				listViewDetails.setAdapter(adapter);

				break;

			case 1:
				rootView = inflater.inflate(R.layout.description_order,
						container, false);

				Orders_transport orderDescription = Orders_transport
						.getOrder(stationStruct.stations
								.get(currentOrder).flota_order_id);

				// Without an order the comments list gets no adapter and stays empty. Each of the
				// four texts falls back to the lack-of-information string when it is blank after
				// trimming.
				if (orderDescription != null) {
					List<DescriptionRowBean> descriptionRowBeans = new ArrayList<DescriptionRowBean>();

					if (!orderDescription.description.trim().equals("")) {
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.description),
								orderDescription.description));
					} else
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.description),
								getString(R.string.lackOfInformation)));

					if (!orderDescription.loading_info.trim().equals("")) {
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.loading_info),
								orderDescription.loading_info));
					} else
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.loading_info),
								getString(R.string.lackOfInformation)));

					if (!orderDescription.unloading_info.trim().equals("")) {
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.unloading_info),
								orderDescription.unloading_info));
					} else
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.unloading_info),
								getString(R.string.lackOfInformation)));

					if (!orderDescription.product_info.trim().equals("")) {
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.product_info),
								orderDescription.product_info));
					} else
						descriptionRowBeans.add(new DescriptionRowBean(
								getString(R.string.product_info),
								getString(R.string.lackOfInformation)));

					DescriptionAdapter descriptionAdapter = new DescriptionAdapter(
							getActivity(), 0, descriptionRowBeans);

					ListView listViewDescription = (ListView) rootView
							.findViewById(R.id.listViewDescriptions);

					listViewDescription.setAdapter(descriptionAdapter);
				}
				break;

			case 2:
				rootView = inflater.inflate(R.layout.products_order, container,
						false);
				List<Orders_transport_product> products = Orders_transport_product
						.getProducts(stationStruct.stations
								.get(currentOrder).flota_order_id);

				List<ProductRowBean> productRowBeans = new ArrayList<ProductRowBean>();
				// Each row shows the joined product name and the weight as text, and carries the
				// product id.
				for (Orders_transport_product product : products) {

					String productName = getProductName(product);
					productRowBeans.add(new ProductRowBean(productName, String
							.valueOf(product.weight), product.id));
				}
				ProductsAdapter productsAdapter = new ProductsAdapter(
						getActivity(), R.layout.product_row, 0,
						productRowBeans);

				final ListView listViewProducts = (ListView) rootView
						.findViewById(R.id.listViewProducts);

				listViewProducts.setAdapter(productsAdapter);

				listViewProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The row view's tag must hold the product id as an Integer, or the cast
						// fails. The product is handed over through a static field, which must be
						// set before the details screen starts.
						int productId = (Integer) view.getTag();

						ProductDetailsActivity.product = Orders_transport_product
								.getProduct(productId);

						Intent intent = new Intent(getActivity(),
								ProductDetailsActivity.class);
						startActivity(intent);
					}
				});

				break;

			case 3:
				rootView = inflater.inflate(R.layout.adr, container, false);

				// Each unique ADR product becomes one row of five "label: value" strings.
				List<Orders_transport_product> adrProducts = Orders_transport_product
						.getUniqueAdrProducts(stationStruct.stations
								.get(currentOrder).flota_order_id);

				List<AdrRowBean> adrRowBeans = new ArrayList<AdrRowBean>();

				for (Orders_transport_product adrProduct : adrProducts) {

					adrRowBeans.add(new AdrRowBean(new StringBuilder(
							getString(R.string.adr_point)).append(": ")
							.append(adrProduct.adr_point).toString(),
							(new StringBuilder(getString(R.string.adr_class))
									.append(": ").append(adrProduct.adr_class)
									.toString()), (new StringBuilder(
									getString(R.string.adr_group)).append(": ")
									.append(adrProduct.adr_group).toString()),
							(new StringBuilder(getString(R.string.adr_material))
									.append(": ").append(adrProduct.adr_material)
									.toString()), new StringBuilder(
									getString(R.string.adr_unrnr)).append(": ")
									.append(adrProduct.adr_unrnr).toString()));
				}

				AdrAdapter adrAdapter = new AdrAdapter(getActivity(), 0,
						adrRowBeans);

				ListView listViewAdr = (ListView) rootView
						.findViewById(R.id.listViewAdr);
				listViewAdr.setAdapter(adrAdapter);

				break;

			default:
				break;
			}

			// Advances the counter so the next view built takes the next tab; once it passes 3,
			// the default case returns a null view.
			TabSelected++;
			return rootView;
		}

		/**
		 * Joins the non-empty name, name2 and name3, each followed by " - ", and then deletes the
		 * last two characters of the trailing separator. If all three are empty the result is an
		 * empty string. None of the names may be null, since equals is called on each.
		 */
		public static String getProductName(Orders_transport_product product) {
			StringBuilder sb = new StringBuilder();

			if (!product.name.equals("")) {
				sb.append(product.name).append(" - ");
			}

			if (!product.name2.equals("")) {
				sb.append(product.name2).append(" - ");
			}

			if (!product.name3.equals("")) {
				sb.append(product.name3).append(" - ");
			}

			if (sb.length() > 2) {
				sb.delete(sb.length() - 2, sb.length());
			}

			return sb.toString();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Config.setVisibleActivity(this);
		// The same orientation as last time means an ordinary return, so the tabs are rebuilt from
		// current data. After a rotation, a popup that was showing is shown again instead.
		if (currentOrientation == this.getResources().getConfiguration().orientation) {
			Refresh();
		}
		if (currentOrientation != this.getResources().getConfiguration().orientation
				&& BaseActivity.popUp != null) {
			if (PopUp.isShowing)
				BaseActivity.showPopUp(false);
		}

		// A pending static message box is shown again on every resume.
		if (BaseActivity.msgBoxStatic != null)
			BaseActivity.msgBoxStatic.show();

		// Saved last so the next resume can compare against it.
		currentOrientation = this.getResources().getConfiguration().orientation;
	}

	public void Refresh() {
		// Reset before reattaching the adapter so the rebuilt pages again start at the details
		// tab; the pager then goes back to the last tab chosen.
		TabSelected = 0;
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(position);
	}
}
