package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.Orders_transport_status;
import com.renvanix.db.Orders_transport_status_configuration;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.orders.ListStatusAdapter;
import com.renvanix.orders.StatusRowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fleet's statuses for the order open in OrderDetailsActivity. A status without
 * configuration flags is applied at once; one with flags opens StatusConfigurationActivity.
 */
public class OrderStatusActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_status);

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		List<StatusRowBean> statusRowBeans = new ArrayList<StatusRowBean>();
		for (Orders_transport_status status : Orders_transport_status.getAllStatus(Integer.valueOf(Config.GetValue("flota_id")))) {
			statusRowBeans.add(new StatusRowBean(status.nazwa, status.status_id));
		}

		ListView listViewStatus = (ListView) findViewById(R.id.listViewStatus);
		listViewStatus.setAdapter(new ListStatusAdapter(this, R.layout.list_status_row, 0, statusRowBeans));
		listViewStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListStatusAdapter tags each row with its status id.
				int statusId = (Integer) view.getTag();
				Orders_transport_status_configuration configuration = Orders_transport_status_configuration.getStatusConfiguration(statusId);

				if (configuration == null || configuration.flags == null || configuration.flags.trim().equals("")) {
					OrderDetailsActivity.OrderSectionFragment.changeStatus(statusId, null, null, null);
					Helper.showToast(OrderStatusActivity.this, getString(R.string.statusChanged));
					onBackPressed();
				} else {
					// flags are comma separated, e.g. "WEIGHT,COMMENT"
					StatusConfigurationActivity.setId(statusId);
					StatusConfigurationActivity.setFlags(configuration.flags.split(","));
					StatusConfigurationActivity.setActions(configuration.actions);
					StatusConfigurationActivity.titleString = Orders_transport_status.getStatusName(statusId);
					startActivity(new Intent(OrderStatusActivity.this, StatusConfigurationActivity.class));
					finish();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
}
