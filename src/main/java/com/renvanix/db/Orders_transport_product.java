/*
 * Reads the products attached to a transport order. It can return all of them, one row per
 * distinct combination of adr_* columns, or a single product by id.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

import java.util.List;

public class Orders_transport_product extends TableOrders_transport_product {

	public static List<Orders_transport_product> getProducts(int flota_order_id) {
		DataSource<Orders_transport_product > mDataSource = new DataSource<Orders_transport_product>(Config.appContext, Orders_transport_product.class);
		return mDataSource.query("flota_order_id = ?", new String[] { String.valueOf(flota_order_id) });
	}

	public static List<Orders_transport_product> getUniqueAdrProducts(int flota_order_id) {
		DataSource<Orders_transport_product > mDataSource = new DataSource<Orders_transport_product>(Config.appContext, Orders_transport_product.class);
		// The column list goes in the group-by slot of query, so rows with equal adr_point,
		// adr_class, adr_group, adr_material and adr_unrnr collapse into one. Which row's other
		// fields survive is left to SQLite.
		return mDataSource.query("flota_order_id = ?", new String[] { String.valueOf(flota_order_id) }, "adr_point, adr_class, adr_group, adr_material, adr_unrnr", null, null, null);
	}

	public static Orders_transport_product getProduct(int id) {
		DataSource<Orders_transport_product > mDataSource = new DataSource<Orders_transport_product>(Config.appContext, Orders_transport_product.class);
		List<Orders_transport_product> output = mDataSource.query("id = ?", new String[] { String.valueOf(id) });
		
		// Returns null when no product has this id.
		return output.size() > 0 ? output.get(0) : null;
	}

}
