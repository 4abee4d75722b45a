package com.fs.communal.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.renvanix.db.Orders_transport_product;
import com.renvanix.orders.ProductDetailsAdapter;
import com.renvanix.orders.ProductDetailsRowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the name, weight and ADR fields of the static product, which OrderDetailsActivity sets
 * before starting this screen.
 */
public class ProductDetailsActivity extends BaseActivity {
	public static Orders_transport_product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_details);

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		List<ProductDetailsRowBean> rows = new ArrayList<ProductDetailsRowBean>();
		rows.add(new ProductDetailsRowBean(getString(R.string.name), OrderDetailsActivity.OrderSectionFragment.getProductName(product)));
		rows.add(new ProductDetailsRowBean(getString(R.string.weight), String.valueOf(product.weight)));
		rows.add(new ProductDetailsRowBean(getString(R.string.adr_point), product.adr_point));
		rows.add(new ProductDetailsRowBean(getString(R.string.adr_class), product.adr_class));
		rows.add(new ProductDetailsRowBean(getString(R.string.adr_group), product.adr_group));
		rows.add(new ProductDetailsRowBean(getString(R.string.adr_material), product.adr_material));
		rows.add(new ProductDetailsRowBean(getString(R.string.adr_unrnr), String.valueOf(product.adr_unrnr)));

		ListView listViewProductDetails = (ListView) findViewById(R.id.listViewProductDetails);
		listViewProductDetails.setAdapter(new ProductDetailsAdapter(this, R.layout.product_details_row, rows));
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
