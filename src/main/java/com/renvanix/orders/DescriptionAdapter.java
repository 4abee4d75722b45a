/*
 * Shows DescriptionRowBean items as description_row layouts, with item and subItem in two text
 * views. The context must be an Activity, because its inflater is used.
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

public class DescriptionAdapter  extends ArrayAdapter<DescriptionRowBean>{

	Context context;
	List<DescriptionRowBean> detailRowBeans;

	public DescriptionAdapter(Context context, int textViewResourceId, List<DescriptionRowBean> objects) {
		super(context,textViewResourceId, objects);
		this.context = context;
		detailRowBeans = objects;
	}
	
	/**
	 * Inflates a fresh row on each call. The layout is always description_row, whatever resource
	 * id was passed to the constructor.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(R.layout.description_row, parent, false);

		TextView textView = (TextView)row.findViewById(R.id.textViewItem);
		textView.setText(detailRowBeans.get(position).item);

		TextView textViewSubitem = (TextView)row.findViewById(R.id.textViewSubitem);
		textViewSubitem.setText(detailRowBeans.get(position).subItem);

		return row;
    }
}
