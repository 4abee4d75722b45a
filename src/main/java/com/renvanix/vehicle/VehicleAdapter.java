package com.renvanix.vehicle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.db.Vehicles;
import com.renvanix.helpers.Config;

import java.util.List;

/**
 * Shows each vehicle on one line as side number then registration, and greys the row of the chosen
 * vehicle.
 */
public class VehicleAdapter extends ArrayAdapter<Vehicles> {
	public static class ViewHolder {
		public Vehicles vehicle;
		TextView textView;
	};

	List<Vehicles> vehicleRows;
	private LayoutInflater inflater;
	Context context;

	/* here we must override the constructor for ArrayAdapter
	* the only variable we care about now is the list of vehicles,
	* because it is the list of objects we want to display.
	*/
	public VehicleAdapter(Context context, int textViewResourceId, List<Vehicles> vehicles) {
		super(context, textViewResourceId, vehicles);
		this.context = context;
		vehicleRows = vehicles;
		// The context must be an Activity, or this cast throws.
		this.inflater = ((Activity) context).getLayoutInflater();
	}

	/*
		 * we are overriding the getView method here - this is what defines how each
		 * list item will look.
		 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// assign the view we are converting to a local variable
		View view = convertView;
		ViewHolder viewHolder = null;
		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		if (view == null) {
			view = inflater.inflate(R.layout.vehicle_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView = (TextView) view.findViewById(R.id.textViewSearchVehicle);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Vehicles vehicle = vehicleRows.get(position);


		// set the text for each element of the list item
		viewHolder.textView.setText(vehicle.side_number + " (" + vehicle.registration_number + ")");
		viewHolder.vehicle = vehicle;
		// Reset to white because recycled views may still be grey.
		view.setBackgroundColor(Config.getVisibleActivity().getResources().getColor(R.color.white));
		// A vehicle_id that does not parse leaves every row white.
		try {
			int vehicleID = Integer.parseInt(Config.GetValue("vehicle_id"));
			if (vehicle.id == vehicleID) {
				view.setBackgroundColor(Config.getVisibleActivity().getResources().getColor(R.color.grey));
			}
		} catch (Exception ex) {}

		return view;
	}
}
