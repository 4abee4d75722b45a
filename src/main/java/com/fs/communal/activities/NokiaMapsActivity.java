/*
 * Shows one of four map pages from the app's assets in a WebView, choosing the page and the title
 * from the static mode and routeInfo, which callers set before starting the activity. routeInfo is
 * exposed to the page's JavaScript under the name Api. On each resume a background task restarts
 * route calculation, shows a progress panel and polls the shared RouteInfo.inProgress flag until
 * it clears, then hides the panel. Leaving the screen clears that flag, which also ends the
 * polling.
 */
package com.fs.communal.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvanix.helpers.Config;
import com.renvanix.maps.RouteInfo;

/**
 * map activity. ready modes are: route, driver hint, group vehicles and
 * point. Contains static property routeInfo with all informations about targets and route
 */
@SuppressLint("SetJavaScriptEnabled")
public class NokiaMapsActivity extends BaseActivity {
	/**
	 * ready mode to show route
	 */
	public static final int SHOW_ROUTE = 2;
	/**
	 * ready mode to show driver hint
	 */
	public static final int SHOW_DRIVER_HINT = 3;
	/**
	 * ready mode to show group vehicles
	 */
	public static final int SHOW_GROUP_VEHICLE = 4;
	/**
	 * ready mode to show point
	 */
	public static final int SHOW_POINT = 1;
	/**
	 * all informations about routes
	 */
	public static RouteInfo routeInfo;
	/**
	 * which mode will be used in activity
	 */
	public static int mode;
	/**
	 * view with progress bar for routes calculating
	 */
	private LinearLayout progressLayout;
	/**
	 * view showing the map page
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The progress feature has to be requested before super.onCreate and setContentView,
		// because window features cannot be added once the content exists.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// routeInfo must already be set here or this dereference fails; group vehicle mode titles
		// the screen with the group name, every other mode with the vehicle name.
		if (mode == SHOW_GROUP_VEHICLE) {
			setTitle(routeInfo.getGroupName());
		} else {
			setTitle(routeInfo.getVehicleName());
		}
		setContentView(R.layout.activity_nokia_maps);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		final Activity activity = this;
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Page scripts call into routeInfo under the name Api, so the object has to be in place
		// before onResume loads a page.
		webView.addJavascriptInterface(routeInfo, "Api");
		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				// WebView reports 0 to 100 while the window progress bar spans 0 to 10000, so 45
				// percent becomes 4500.
				activity.setProgress(progress * 100);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, "Error: " + description, Toast.LENGTH_SHORT).show();
			}
		});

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
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Clearing the flag ends the wait loop in Task.doInBackground. Driver hint mode uses the
		// normal back stack; other modes return to LocationActivity, with CLEAR_TOP removing the
		// activities above it if it is already in the stack.
		RouteInfo.inProgress = false;
		if (mode != SHOW_DRIVER_HINT) {
			Intent intent = new Intent(Config.getVisibleActivity(), LocationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu;
		getMenuInflater().inflate(R.menu.nokia_maps, menu);
		return true;
	}

	@Override
	protected void onResume() {
		// The task starts before the page load, so the progress panel appears and route
		// calculation restarts each time the screen returns.
		new Task().execute();
		super.onResume();
		// run() is called directly, so the page loads on the calling UI thread before onResume
		// returns; a mode matching none of the four constants loads nothing.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mode == SHOW_ROUTE) {
					webView.loadUrl("file:///android_asset/route.html");
				} else if (mode == SHOW_POINT) {
					webView.loadUrl("file:///android_asset/point.html");
				} else if (mode == SHOW_DRIVER_HINT) {
					webView.loadUrl("file:///android_asset/driver_hint.html");
				} else if (mode == SHOW_GROUP_VEHICLE) {
					webView.loadUrl("file:///android_asset/group_vehicles.html");
				}

			}

		}).run();
	}

	/**
	 * Wait until route calculation finishes.
	 * 
	 */
	class Task extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			// Restarts route calculation; the progress layout is null-checked because it is only
			// assigned in onCreate.
			RouteInfo.startCalculating();
			if (progressLayout != null)
				progressLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread once the wait ends, so the panel disappears as soon as
			// calculation is no longer in progress.
			progressLayout.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Polls every 100 ms and returns once the flag is false, whether calculation
				// finished or onBackPressed cleared it; an interruption or other exception is
				// printed and also ends the wait.
				while (RouteInfo.inProgress) {
					Thread.sleep(100);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}
	}

}
