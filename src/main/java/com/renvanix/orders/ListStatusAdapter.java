/*
 * Lists StatusRowBean names in rows of the given layout and tags each row with its status id, so
 * the id can be read back from the row view.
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

public class ListStatusAdapter  extends ArrayAdapter<StatusRowBean>{

	Context context;
	List<StatusRowBean> status;
	int resource;
	
	public ListStatusAdapter(Context context, int resource, int textViewResourceId, List<StatusRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.resource = resource;
		this.status = objects;
		
	}

	/**
	 * The tag holds the int id boxed as an Integer. A fresh row is inflated on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);	
		row.setTag(status.get(position).id);	

		TextView textView = (TextView)row.findViewById(R.id.textViewStatus);
		textView.setText(status.get(position).name);	
		
		return row;
	}
}
