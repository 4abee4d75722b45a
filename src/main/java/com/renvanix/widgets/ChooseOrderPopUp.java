/*
 * Shows a dialog that lists order numbers, one row for each transport station entry passed in, and
 * records which row the user taps. Each entry's flota_order_id is turned into an order number
 * through Orders_transport.getOrderNr and wrapped in an OrderListRowBean for the list adapter. A
 * tap stores the row position in choosedOrder, calls notify on choosedSynchObj so a thread blocked
 * in wait() on that object can wake and read the choice, then dismisses the dialog.
 */
package com.renvanix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fs.communal.activities.R;
import com.renvanix.db.Orders_transport;
import com.renvanix.db.Orders_transport_station;
import com.renvanix.helpers.Config;
import com.renvanix.orders.OrderListAdapter;
import com.renvanix.orders.OrderListRowBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrderPopUp extends Dialog {
	public Object choosedSynchObj = new Object();
	public int choosedOrder = 0;

	public ChooseOrderPopUp(Context context, List<Orders_transport_station> orders) {
		super(context);
		setContentView(R.layout.choose_order_pop_up);
		setTitle(context.getString(R.string.orders));
		{
			List<OrderListRowBean> orderRows = new ArrayList<OrderListRowBean>();
			for (Orders_transport_station order : orders)
				orderRows.add(new OrderListRowBean(Orders_transport.getOrderNr(order.flota_order_id)));
			OrderListAdapter orderListAdapter = new OrderListAdapter(Config.getVisibleActivity(),R.layout.choose_order_row, 0, orderRows);
			ListView listViewOrder = (ListView) findViewById(R.id.listViewChooseOrder);
			listViewOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					synchronized (choosedSynchObj) {
						// Rows are added in the same order the list is iterated, so this position
						// also indexes the orders list passed to the constructor.
						choosedOrder = position;
						choosedSynchObj.notify();
						dismiss();
					}
				}
			});
			listViewOrder.setAdapter(orderListAdapter);
		}
	}
}
