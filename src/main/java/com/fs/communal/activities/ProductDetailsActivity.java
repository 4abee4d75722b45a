package com.fs.communal.activities;

import com.renvanix.db.Orders_transport_product;

public class ProductDetailsActivity extends BaseActivity {
	public static Orders_transport_product product;
}
