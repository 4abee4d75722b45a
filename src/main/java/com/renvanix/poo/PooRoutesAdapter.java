/*
 * Shows RouteRowBean entries with route number, start and end address, date and stop count,
 * tagging each row with its bean.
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

public class PooRoutesAdapter extends ArrayAdapter<RouteRowBean> {

	int layoutResourceId;
	private LayoutInflater inflater;
	List<RouteRowBean> objects;

	public PooRoutesAdapter(Context context, int textViewResourceId, List<RouteRowBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		layoutResourceId = textViewResourceId;
	    inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = inflater.inflate(layoutResourceId, parent, false);
		
	    if (objects != null) {
	        // The tag gives whoever holds the row view the whole RouteRowBean, including its
	        // route_id and point lists.
	        rowView.setTag(objects.get(position));
	    }
		
		TextView routeName = (TextView) rowView.findViewById(R.id.textViewRouteName);
		TextView startPoint = (TextView) rowView.findViewById(R.id.textViewRouteStartPoint);
		TextView endPoint = (TextView) rowView.findViewById(R.id.textViewRouteEndPoint);
		TextView startDate = (TextView) rowView.findViewById(R.id.textViewRouteStartDate);
		TextView countStopPoints = (TextView) rowView.findViewById(R.id.textViewCountStopPoints);
		
		RouteRowBean row = objects.get(position);
		
		// Only the route number gets a label here; routeNumber "7" shows "Numer trasy: 7", and a
		// placeholder shows "Numer trasy: Brak danych".
		routeName.setText("Numer trasy: " + row.routeNumber);
		startPoint.setText(row.fromAdress);
		endPoint.setText(row.toAdress);
		startDate.setText(row.dateRoute);
		// pktCount is a String, so the CharSequence overload of setText runs; an int would be
		// taken as a string resource id instead.
		countStopPoints.setText(row.pktCount);
		
		return rowView;
	}
	
}
