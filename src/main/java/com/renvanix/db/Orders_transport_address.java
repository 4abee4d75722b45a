/*
 * Fetches one address row by its id through DataSource.getById, returning whatever that call gives
 * for an id that does not exist.
 */
package com.renvanix.db;

import com.renvanix.helpers.Config;

public class Orders_transport_address extends TableOrders_transport_address {

	public static Orders_transport_address getAddress(int id) {
		DataSource<Orders_transport_address> mDataSource = new DataSource<Orders_transport_address>(Config.appContext, Orders_transport_address.class);
		return mDataSource.getById(id);
	}

}
