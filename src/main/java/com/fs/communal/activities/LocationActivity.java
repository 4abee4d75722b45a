/*
 * Lists the vehicles of the company and vehicle group chosen in FilteringVehiclesActivity, lets
 * the user filter them by number, and opens NokiaMapsActivity on one vehicle, on all located
 * vehicles, or on one vehicle's route over a chosen period. Each onResume clears the static
 * carsList and starts a loader thread that fetches vehicles through JSONConnector. Meanwhile a
 * Task polls the volatile inProgress flag behind a progress header and, once the loader clears it,
 * shows the list again through the filter. Data reaches the map screen only through static fields
 * of NokiaMapsActivity and PlaceInfo, which are set right before that activity is started. The
 * route period is kept in the static dateFrom and dateTo strings; a dialog fills them, and a
 * background thread then reads them to fetch the route points.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.fm.jsonconnector.JSONConnector;
import com.fm.jsonconnector.JSONResponse;
import com.renvanix.dialogs.ChooseVehicleRoutePeriodDialog;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.maps.PlaceInfo;
import com.renvanix.maps.RouteInfo;
import com.renvanix.mobileLocation.MobileLocationVehicles;
import com.renvanix.mobileLocation.RowBeanAdapterDevices;
import com.renvanix.mobileLocation.RowBeanDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity {

	/**
	 * Reset to false in onCreate and onBackPressed; nothing in this class sets it to true.
	 */
	public static boolean navigateFromMenu = false;
	/**
	 * Shared by every instance of this activity. The loader thread in onResume loads the vehicles
	 * and fills it on the UI thread, where the list and the filter read it.
	 */
	static List<RowBeanDevice> carsList = new ArrayList<RowBeanDevice>();
	ListView listView1;
	RowBeanAdapterDevices rowbeanAdapter;
	LinearLayout layout;
	/**
	 * The last chosen route period, as "year-month-day%20hour:minute:00". It is passed as is to
	 * getRoute and reused as the dialog's defaults after "%20" is turned back into a space; it is
	 * null until a period is first chosen.
	 */
	static String dateFrom;
	static String dateTo;
	/**
	 * Volatile because Task.doInBackground reads it on a worker thread while the UI thread writes
	 * it.
	 */
	volatile boolean inProgress = true;

	/**
	 * Set in onCreate and used as the context when the filter builds a new adapter.
	 */
	public static Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		// ActionBar Title, LeftHomeButton

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		navigateFromMenu = false;
		instance = this;
		listView1 = (ListView) findViewById(R.id.listView1);
		registerForContextMenu(listView1);

		// The adapter wraps carsList itself, so rows added to or cleared from that list show after
		// notifyDataSetChanged.
		rowbeanAdapter = new RowBeanAdapterDevices(this,
				R.layout.vehicle_localization_row, carsList);

		rowbeanAdapter.setNotifyOnChange(true);
		listView1.setAdapter(rowbeanAdapter);

		layout = (LinearLayout) findViewById(R.id.linlaHeaderProgress);

		// This Task and the one started in onResume wait on the same flag, so both finish when the
		// loader clears it.
		inProgress = true;
		new Task().execute();

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row view's tag holder carries its vehicle, so a click works on whichever
				// adapter is set, filtered or not.
				MobileLocationVehicles vehicles = ((RowBeanAdapterDevices.RowBeanHolderSkaut) view
						.getTag()).vehicles;

				showVehicleOnMap(vehicles);
			}
		});

		final EditText editText = (EditText) findViewById(R.id.filterVehiclesEditText);

		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The match is a case-insensitive substring of the vehicle number, so "ab" matches
				// "XAB12" and empty text matches every vehicle. Each change builds a fresh list
				// and a new adapter, leaving carsList untouched, so clearing the text brings every
				// vehicle back.
				String txt = editText.getText().toString().toLowerCase();

				List<RowBeanDevice> currentCarList = new ArrayList<RowBeanDevice>();
				for (RowBeanDevice car : carsList) {
					String nameString = car.vehicles.getNumber().toLowerCase();
					if (nameString.contains(txt)) {
						currentCarList.add(car);
					}
				}

				rowbeanAdapter = new RowBeanAdapterDevices(
						LocationActivity.instance,
						R.layout.vehicle_localization_row, currentCarList);
				ListView listView = (ListView) findViewById(R.id.listView1);

				listView.setAdapter(rowbeanAdapter);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		inProgress = true;
		// Clearing first removes rows from the previous visit before the reload, for example after
		// ChooseFirmActivity changed the selection.
		carsList.clear();
		rowbeanAdapter.notifyDataSetChanged();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		new Task().execute();

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				final List<RowBeanDevice> loaded = new ArrayList<RowBeanDevice>();
				try {
					JSONConnector jc = new JSONConnector();
					// If the company or the vehicle group is null, the NullPointerException is
					// caught below and the list stays empty.
					HashMap<Integer, MobileLocationVehicles> list = jc
							.getFilteredVehicles(
									FilteringVehiclesActivity.company.id,
									FilteringVehiclesActivity.vehicleGroup.id);

					// HashMap iteration order is not defined, so the rows do not follow the order
					// of the id keys.
					for (Map.Entry<Integer, MobileLocationVehicles> e : list
							.entrySet()) {
						loaded.add(new RowBeanDevice(e.getValue().getStatus(),
								e.getValue().getNumber(), e.getValue()
										.getLocation(), e.getValue().getDate(),
								e.getValue()));

					}
				} catch (Exception ee) {
					ee.printStackTrace();
				} finally {
					// Cleared in finally so the waiting Task ends even when loading throws, and on
					// the UI thread after the vehicles are put into carsList, before Task shows them.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							carsList.addAll(loaded);
							inProgress = false;
						}
					});
				}
			}
		});
		th.start();

	}

	@Override
	public void onBackPressed() {
		navigateFromMenu = false;
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.location, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.filterVehicles:
			// Returning from this screen runs onResume, which reloads the list for the new
			// selection.
			Intent intent = new Intent(getBaseContext(), ChooseFirmActivity.class);
			startActivity(intent);
			break;

		case R.id.showAll:
			RouteInfo routeInfo = new RouteInfo("", "");
			routeInfo.setGroupName(FilteringVehiclesActivity.vehicleGroup.name);
			// This walks the full carsList, not the filtered list. A vehicle is added only when
			// both its latitude and its longitude are non-null, not "null" and not empty.
			for (RowBeanDevice rowBean : carsList) {
				MobileLocationVehicles vehicle = rowBean.vehicles;
				if (vehicle.latitiude != null && !vehicle.latitiude.equals("null")
						&& !vehicle.latitiude.equals("")) {
					if (vehicle.longitude != null && !vehicle.longitude.equals("null")
							&& !vehicle.longitude.equals("")) {
						routeInfo.addVehicle(vehicle);
					}
				}
			}

			Intent intentMap = new Intent(Config.getVisibleActivity(),
					NokiaMapsActivity.class);
			// The map screen reads these static fields, so they must be set before startActivity.
			NokiaMapsActivity.routeInfo = routeInfo;
			NokiaMapsActivity.mode = NokiaMapsActivity.SHOW_GROUP_VEHICLE;
			startActivity(intentMap);
			break;

		}
		return true;
	}

	/**
	 * Hides the list behind the progress header while it waits for the loader. The Boolean result
	 * is always null and only the completion matters.
	 */
	class Task extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			layout.setVisibility(View.VISIBLE);
			listView1.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			layout.setVisibility(View.GONE);
			listView1.setVisibility(View.VISIBLE);
			rowbeanAdapter.notifyDataSetChanged();
			// The filter's text is set again, so the list shows the reloaded carsList through it.
			EditText editText = (EditText) findViewById(R.id.filterVehiclesEditText);
			editText.setText(editText.getText().toString());
			super.onPostExecute(result);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// wait until the loading thread has finished
				while (inProgress) {
					// Polls every 100 ms. An interruption ends the wait early, and the list is
					// then shown as it stands.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.vehicle_localization_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The long-pressed row's tag holder supplies the vehicle, as in the click listener.
		MobileLocationVehicles vehicles = ((RowBeanAdapterDevices.RowBeanHolderSkaut) info.targetView
				.getTag()).vehicles;

		switch (item.getItemId()) {
		case R.id.menu_call:
			// The phone must be non-null and, once trimmed, neither empty nor "null" in any case,
			// so " NULL " is rejected.
			if (vehicles.driverPhone != null
					&& !vehicles.driverPhone.trim().equals("")
					&& !vehicles.driverPhone.trim().equalsIgnoreCase("null")) {
				Intent callIntent = BaseActivity.call(vehicles.driverPhone);
				startActivity(callIntent);
			} else {
				Helper.showToast(
						Config.getVisibleActivity(),
						Config.getVisibleActivity().getString(
								R.string.emptyMobilePhone));
			}

			break;
		case R.id.menu_show_on_map:
			showVehicleOnMap(vehicles);
			break;
		case R.id.menu_show_route:
			Date tmpDateFrom = null;
			Date tmpDateTo = null;
			// The stored string carries "%20" for the request, so it is turned back into a space
			// before parsing. On first use both values are null and the dialog gets null defaults.
			if (dateFrom != null) {
				String tmpDateFromString = dateFrom.replace("%20", " ");
				tmpDateFrom = Helper.stringToDate(tmpDateFromString);
			}

			if (dateTo != null) {
				String tmpDateToString = dateTo.replace("%20", " ");
				tmpDateTo = Helper.stringToDate(tmpDateToString);
			}
			chooseDatesAndShowRoute(vehicles, tmpDateFrom, tmpDateTo);

			break;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Opens the map centred on one vehicle, or shows a toast when either coordinate is null,
	 * "null" or does not parse (an empty string included).
	 */
	private void showVehicleOnMap(MobileLocationVehicles vehicles) {
		String lat = vehicles.getLatitiude();
		String lon = vehicles.getLongitude();

		if (lat != null && !lat.equals("null") && lon != null
				&& !lon.equals("null")) {
			String placeName = vehicles.getLocation();

			// A missing or "null" location name becomes an empty place name on the map.
			if (placeName == null || placeName.equals("null")) {
				placeName = "";
			}

			// If parsing fails, the map is not opened at whatever coordinates PlaceInfo held before.
			try {
				PlaceInfo.latitude = Double.parseDouble(lat);
				PlaceInfo.longitude = Double.parseDouble(lon);
			} catch (Exception ee) {
				Helper.showToast(this,
						getString(R.string.noVehicleLocalizationInfo), true);
				return;
			}
			PlaceInfo.placeName = placeName;

			RouteInfo routeInfo = new RouteInfo(vehicles.driverName,
					vehicles.number);
			routeInfo.setVehicle(vehicles);
			Intent intent = new Intent(Config.getVisibleActivity(),
					NokiaMapsActivity.class);
			NokiaMapsActivity.routeInfo = routeInfo;
			NokiaMapsActivity.mode = NokiaMapsActivity.SHOW_POINT;
			startActivity(intent);
		} else {
			Helper.showToast(this,
					getString(R.string.noVehicleLocalizationInfo), true);
		}
	}

	/**
	 * A two-step picker: the FROM dialog saves dateFrom and opens the TO dialog for the same
	 * vehicle, and the TO dialog saves dateTo and loads the route. Both dialogs start on
	 * Config.GetCurrentTime(), or on the device clock when that returns null.
	 */
	private void showDateTimePicker(
			final ChooseDateVehicleRoute dateVehicleRoute,
			final MobileLocationVehicles vehicles) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.choose_datetime);
		Date date = Config.GetCurrentTime();
		Calendar dateC;
		if (date != null) {
			dateC = Helper.DateToCalendar(date);
		} else {
			dateC = Calendar.getInstance();
		}

		int hour = dateC.get(Calendar.HOUR_OF_DAY);

		final DatePicker dp = (DatePicker) dialog.findViewById(R.id.datePicker1);

		dp.updateDate(dateC.get(Calendar.YEAR), dateC.get(Calendar.MONTH),
				dateC.get(Calendar.DAY_OF_MONTH));

		ImageButton btn = (ImageButton) dialog.findViewById(R.id.buttonConfirm);
		final TimePicker tp = (TimePicker) dialog.findViewById(R.id.timePicker1);
		tp.setIs24HourView(true);

		switch (dateVehicleRoute) {
		case FROM:
			dialog.setTitle(getString(R.string.ChooseDateFrom));
			// The FROM picker starts one hour before the TO picker's default, so the default
			// period is roughly the last hour.
			tp.setCurrentHour(hour - 1);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateFrom = getDateTimeFromDateTimePicker(dp, tp);
					showDateTimePicker(ChooseDateVehicleRoute.TO, vehicles);
					dialog.dismiss();
				}
			});

			break;
		case TO:
			dialog.setTitle(getString(R.string.ChooseDateTo));
			tp.setCurrentHour(hour);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateTo = getDateTimeFromDateTimePicker(dp, tp);

					dialog.dismiss();
					showVehicleRouteOnMap(vehicles);
				}
			});
			break;
		}

		dialog.show();
	}

	private void chooseDatesAndShowRoute(
			final MobileLocationVehicles vehicles, Date defaultFromDate,
			Date defaultToDate) {
		final ChooseVehicleRoutePeriodDialog dialog = new ChooseVehicleRoutePeriodDialog(
				this, defaultFromDate, defaultToDate);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Only when getState() is true are the dates copied and the route loaded; any
				// other dismissal keeps the previous dateFrom and dateTo.
				if (dialog.getState()) {
					dateFrom = dialog.getDateFrom();
					dateTo = dialog.getDateTo();
					showVehicleRouteOnMap(vehicles);
				}
			}
		});

		dialog.show();
	}

	private String getDateTimeFromDateTimePicker(DatePicker dp, TimePicker tp) {
		int year = dp.getYear();
		// DatePicker months are zero-based, so 2 becomes 3.
		int month = dp.getMonth() + 1;
		int day = dp.getDayOfMonth();
		int hour = tp.getCurrentHour();
		int minute = tp.getCurrentMinute();

		// Nothing is zero-padded, so hour 9 and minute 5 give "9:5:00". "%20" is the URL-encoded
		// space between date and time.
		return year + "-" + month + "-" + day + "%20" + hour + ":" + minute
				+ ":00";
	}

	private void showVehicleRouteOnMap(final MobileLocationVehicles vehicles) {
		// The network call runs on a worker thread; starting the map and showing toasts are posted
		// to the UI thread.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONConnector jc = new JSONConnector();
					JSONResponse response = jc.getRoute(dateFrom, dateTo,
							vehicles.getId());

					if (response != null) {
						if (response.success) {
							JSONArray jsonArrayPointList = response.getArray();

							// The map opens only when the response is non-null and successful and
							// the outer array holds at least one route; otherwise routeNotFound
							// runs. It still opens if no point in those routes parsed.
							if (jsonArrayPointList.length() > 0) {
								RouteInfo routeInfo = new RouteInfo(
										vehicles.driverName, vehicles.number);
								routeInfo.setVehicle(vehicles);

								for (int i = 0; i < jsonArrayPointList.length(); i++) {
									JSONArray jsonArrayRoute = jsonArrayPointList
											.getJSONArray(i);

									for (int j = 0; j < jsonArrayRoute.length(); j++) {
										JSONObject jsonObject = jsonArrayRoute
												.getJSONObject(j);

										// Each coordinate string may hold a bracketed,
										// comma-separated list. Only its first element is used,
										// with brackets stripped, so "[50.1,50.2]" gives "50.1".
										String[] latArray = jsonObject.getString("latitude").split(",");
										String[] lonArray = jsonObject.getString("longitude").split(",");
										String date=jsonObject.getString("date");

										if (latArray.length > 0
												&& lonArray.length > 0) {

											for (int k = 0; k < lonArray.length; k++) {
													String longitude = lonArray[0].replace("[",
															"");
													longitude = longitude.replace("]",
															"");

													String latitude = latArray[0].replace(
															"[", "").replace("]", "");

													// A point that does not parse is skipped and the
													// others are still added.
													try {
														routeInfo.addPoint(Double.parseDouble(latitude),
																Double.parseDouble(longitude),date);
													} catch (Exception ee) {

													}
												}
										}
									}
								}
								// The statics are set on the worker thread before the start of the
								// map activity is posted.
								NokiaMapsActivity.routeInfo = routeInfo;
								NokiaMapsActivity.mode = NokiaMapsActivity.SHOW_ROUTE;

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										startActivity(new Intent(Config
												.getVisibleActivity(),
												NokiaMapsActivity.class));
									}
								});

								return;
							}
						}
					}

					routeNotFound();
				} catch (Exception ee) {
					ee.printStackTrace();
					routeNotFound();
				}
			}

			// Called from the worker thread, so the toast is posted to the UI thread.
			private void routeNotFound() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Helper.showToast(Config.getVisibleActivity(),
								getString(R.string.RouteNotFound));
					}
				});
			}
		});

		th.start();
	}

	/**
	 * The two steps of showDateTimePicker: FROM sets dateFrom and opens TO, and TO sets dateTo and
	 * loads the route.
	 */
	static enum ChooseDateVehicleRoute {
		FROM, TO
	}
}
