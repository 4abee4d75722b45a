/*
 * Shows PooRipoksDisplayBean entries with route number, weight, waste type and date, each already
 * carrying its label from the bean's constructor.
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

public class PooRipoksDisplayAdapter extends ArrayAdapter<PooRipoksDisplayBean> {

	LayoutInflater inflater;
	int textViewResourceId;
	List<PooRipoksDisplayBean> objects;

	public PooRipoksDisplayAdapter(Context context, int textViewResourceId, List<PooRipoksDisplayBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	    // The context is cast to Activity to get its layout inflater, so any other Context type
	    // fails with ClassCastException.
	    inflater = ((Activity) context).getLayoutInflater();
		this.textViewResourceId = textViewResourceId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new view is inflated per call rather than reusing convertView, so every row starts
		// from the layout's default state.
		View rootView = inflater.inflate(textViewResourceId, parent, false);
		
		PooRipoksDisplayBean row = objects.get(position);
	    if(row != null) {
	        // The tag lets code holding the row view get the bean back with getTag().
	        rootView.setTag(row);
	    }

	    TextView routeNumber = (TextView) rootView.findViewById(R.id.routeNumberText);
	    TextView weightText = (TextView) rootView.findViewById(R.id.weightText);
	    TextView wasteTypeText = (TextView) rootView.findViewById(R.id.wasteTypeText);
	    TextView weightingDateText = (TextView) rootView.findViewById(R.id.weightingDateText);
	    
	    routeNumber.setText(row.routeNumber);
	    weightText.setText(row.weight);
	    wasteTypeText.setText(row.wasteType);
	    weightingDateText.setText(row.weightingDate);
		
		return rootView;
	}
	
}
