/*
 * Fills one row view per ContainerRowBean with its five descriptive texts plus count and capacity,
 * and shrinks the count and capacity text when the device is in portrait. Orientation is read from
 * Config.appContext's resources rather than from the adapter's own context, so that field must be
 * non-null before rows are drawn.
 */
package com.renvanix.poo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

import java.util.List;

public class PooContainerAdapter extends ArrayAdapter<ContainerRowBean> {

	int layoutResourceId;
	List<ContainerRowBean> objects;
	private LayoutInflater inflater;

	public PooContainerAdapter(Context context, int textViewResourceId, List<ContainerRowBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		layoutResourceId = textViewResourceId;
	    // Casting the context means only an Activity can host this adapter; any other Context
	    // throws ClassCastException.
	    inflater = ((Activity) context).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		View rowView = inflater.inflate(layoutResourceId, parent, false);
		ContainerRowBean row = objects.get(position);
		
		TextView TextOdpady = (TextView) rowView.findViewById(R.id.TextOdpady);
		TextView TextKodOdpadow = (TextView) rowView.findViewById(R.id.TextKodOdpadow);
		TextView TextNadanaNazwa = (TextView) rowView.findViewById(R.id.TextNadanaNazwa);
		TextView TextRodzajKontenera = (TextView) rowView.findViewById(R.id.TextRodzajKontenera);
		TextView TextOpis = (TextView) rowView.findViewById(R.id.TextOpis);
		TextView TextCount = (TextView) rowView.findViewById(R.id.containerCount);
		TextView TextCapacity = (TextView) rowView.findViewById(R.id.containerCapacity);
		
		// The cast throws ClassCastException unless AnimationStatus holds a String or null.
		String animationStatus = (String) row.AnimationStatus;
		
		if (Config.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Size 9 is in scaled pixels; in landscape the layout's own sizes stay.
			TextCount.setTextSize(9);
			TextCapacity.setTextSize(9);
		}
		
		TextOdpady.setText(row.TextOdpady);
		TextKodOdpadow.setText(row.TextKodOdpadow);
		TextNadanaNazwa.setText(row.TextNadanaNazwa);
		TextRodzajKontenera.setText(row.TextRodzajKontenera);
		TextOpis.setText(row.TextOpis);
		TextCount.setText(row.TextCount);
		TextCapacity.setText(row.TextCapacity);
		
		return rowView;
	}
}
