/*
 * Shows DetailRowBean items using the layout id passed as resource and fills textViewItem and
 * textViewSubitem. Any layout passed in must contain both ids.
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

public class DetailsAdapter  extends ArrayAdapter<DetailRowBean>{

	Context context;
	int resourceId;
	List<DetailRowBean> detailRowBeans;

	/**
	 * resource is kept for inflating rows in getView; textViewResourceId only goes to the
	 * superclass.
	 */
	public DetailsAdapter(Context context, int resource, int textViewResourceId, List<DetailRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		resourceId = resource;
		detailRowBeans = objects;
	}
	
	/**
	 * Inflates a new row on each call, so convertView is never reused. The context must be an
	 * Activity.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(resourceId, parent, false);

		TextView textView = (TextView)row.findViewById(R.id.textViewItem);
		textView.setText(detailRowBeans.get(position).item);

		TextView textViewSubitem = (TextView)row.findViewById(R.id.textViewSubitem);
		textViewSubitem.setText(detailRowBeans.get(position).subItem);

		return row;
    }
}
