/*
 * Binds a list of AdrRowBean values to list rows, inflating one adr_row layout per item and
 * putting its five strings into five text views. The context must be an Activity, because its
 * inflater is used.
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

public class AdrAdapter  extends ArrayAdapter<AdrRowBean>{

	Context context;
	List<AdrRowBean> adrRowBeans;

	public AdrAdapter(Context context, int textViewResourceId, List<AdrRowBean> objects) {
		super(context,textViewResourceId, objects);
		this.context = context;
		adrRowBeans = objects;
	}
	
	/**
	 * A new row is inflated on every call and convertView is ignored. position indexes the list
	 * given to the constructor.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View row = inflater.inflate(R.layout.adr_row, parent, false);

		TextView textView = (TextView)row.findViewById(R.id.textViewAdrPoint);
		textView.setText(adrRowBeans.get(position).adr_point);
		
		TextView textViewClass = (TextView)row.findViewById(R.id.textViewAdrClass);
		textViewClass.setText(adrRowBeans.get(position).adr_class);
		
		TextView textViewGroup = (TextView)row.findViewById(R.id.textViewAdrGroup);
		textViewGroup.setText(adrRowBeans.get(position).adr_group);
		
		TextView textViewMaterial = (TextView)row.findViewById(R.id.textViewAdrMaterial);
		textViewMaterial.setText(adrRowBeans.get(position).adr_material);
		
		TextView textViewUnrnr = (TextView)row.findViewById(R.id.textViewAdrUnrnr);
		textViewUnrnr.setText(adrRowBeans.get(position).adr_unrnr);
		
		return row;
    }
}
