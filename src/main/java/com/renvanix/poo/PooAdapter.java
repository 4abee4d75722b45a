/*
 * Shows PooRowBean entries as a title and subtitle per row, with the first row's subtitle drawn
 * larger.
 */
package com.renvanix.poo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class PooAdapter extends ArrayAdapter<PooRowBean> {

	int layoutResourceId;
	List<PooRowBean> objects;
	
	private LayoutInflater inflater;

	public PooAdapter(Context context, int textViewResourceId, List<PooRowBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		layoutResourceId = textViewResourceId;
	    inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on each call, so the enlarged subtitle size set for position 0
		// never carries into other rows.
		View rowView = inflater.inflate(layoutResourceId, parent, false);
		
		TextView titleText = (TextView) rowView.findViewById(R.id.TitleText);
		TextView subTitle = (TextView) rowView.findViewById(R.id.SubTitleText);
		
		PooRowBean row = objects.get(position);
		
		titleText.setText(row.titleText);
		subTitle.setText(row.subText);
		
		// Text size is in scaled pixels, so the first row's subtitle renders at 40sp instead of
		// the layout's size.
		if(position == 0)
			subTitle.setTextSize(40);
		
		return rowView;
	}
	
}
