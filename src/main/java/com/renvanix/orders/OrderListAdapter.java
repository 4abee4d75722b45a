package com.renvanix.orders;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderListRowBean> {

	public OrderListAdapter(Context context, int resource, int textViewResourceId, List<OrderListRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
	}

}
