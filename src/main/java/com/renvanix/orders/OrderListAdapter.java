/*
 * Adapts a list of OrderListRowBean to list rows that show only each bean's orderNr, in the view
 * textViewOrders.
 */
package com.renvanix.orders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

/**
 * Shows each order's number in ChooseOrderPopUp's list.
 */
public class OrderListAdapter extends ArrayAdapter<OrderListRowBean> {

	Context context;
	List<OrderListRowBean> orders;
	int resource;

	/**
	 * The same list goes to ArrayAdapter and to orders, so getView reads the rows the adapter
	 * counts; textViewResourceId is used only by the superclass.
	 */
	public OrderListAdapter(Context context, int resource, int textViewResourceId, List<OrderListRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.resource = resource;
		this.orders = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a fresh row on every call and never reuses convertView; the cast requires
		// context to be an Activity.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);

		TextView textView = (TextView)row.findViewById(R.id.textViewOrders);
		textView.setText(orders.get(position).orderNr);

		return row;
	}
}
