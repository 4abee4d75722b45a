package com.renvanix.vehicle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * Lists vehicles as two lines, registration and side number, splitting each into prefix, match and
 * suffix views so the part matching selectedTxt gets a light blue background.
 */
public class EproVehicleAdapter extends ArrayAdapter<Vehicles> {
	public static class ViewHolder {
		public Vehicles vehicle;
		TextView textViewItemPrefix;
		TextView textViewItem;
		TextView textViewItemSuffix;
		TextView textViewSubitemPrefix;
		TextView textViewSubitem;
		TextView textViewSubitemSuffix;
	};

	/**
	 * Static, so every instance shares one search text. An empty string turns highlighting off and
	 * both numbers are shown whole.
	 */
	public static String selectedTxt = "";
	List<Vehicles> vehicleRows;
	private LayoutInflater inflater;
	Context context;

	/* here we must override the constructor for ArrayAdapter
	* the only variable we care about now is the list of vehicles,
	* because it is the list of objects we want to display.
	*/
	public EproVehicleAdapter(Context context, int textViewResourceId, List<Vehicles> vehicles) {
		super(context, textViewResourceId, vehicles);
		this.context = context;
		vehicleRows = vehicles;
		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		this.inflater = ((Activity) context).getLayoutInflater();
	}

	/*
		 * we are overriding the getView method here - this is what defines how each
		 * list item will look.
		 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// assign the view we are converting to a local variable
		View view = convertView;
		// The holder is stored in the view's tag, so a recycled row skips the findViewById
		// lookups.
		ViewHolder viewHolder = null;
		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		if (view == null) {
			view = inflater.inflate(R.layout.epro_vehicle_row, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textViewItemPrefix = (TextView) view.findViewById(R.id.textViewItemPrefix);
			viewHolder.textViewItem = (TextView) view.findViewById(R.id.textViewItem);
			viewHolder.textViewItemSuffix = (TextView) view.findViewById(R.id.textViewItemSuffix);

			viewHolder.textViewSubitemPrefix = (TextView) view.findViewById(R.id.textViewSubItemPrefix);
			viewHolder.textViewSubitem = (TextView) view.findViewById(R.id.textViewSubItem);
			viewHolder.textViewSubitemSuffix = (TextView) view.findViewById(R.id.textViewSubItemSuffix);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Vehicles vehicle = vehicleRows.get(position);

		String textItem = null;
		String textSubitem = null;

		// A recycled row may still hold an earlier match: its prefixes, suffixes and highlights
		// are cleared first.
		viewHolder.textViewItemPrefix.setText("");
		viewHolder.textViewItemSuffix.setText("");
		viewHolder.textViewSubitemPrefix.setText("");
		viewHolder.textViewSubitemSuffix.setText("");
		viewHolder.textViewItem.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.textViewSubitem.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.textViewSubitemSuffix.setBackgroundColor(Color.TRANSPARENT);

		// set the text for each element of the list item
		{
			// Example: registration "WX123" with selectedTxt "x1" matches at index 1, giving
			// prefix "W", highlighted "X1" and suffix "23".
			if (selectedTxt.equals("") == false) {
				textItem = vehicle.registration_number;
				textSubitem = vehicle.side_number;

				// Only the registration is lowercased here, so selectedTxt is compared exactly as
				// stored.
				if (textItem.toLowerCase().startsWith(selectedTxt)) {
					viewHolder.textViewItem.setText(textItem.substring(0, selectedTxt.length()));
					viewHolder.textViewItem.setBackgroundColor(view.getResources().getColor(R.color.lightblue));

					viewHolder.textViewItemSuffix.setText(textItem.substring(selectedTxt.length()));
				} else if (textItem.toLowerCase().contains(selectedTxt)) {
					int selectedStart = textItem.toLowerCase().indexOf(selectedTxt);
					viewHolder.textViewItem.setText(textItem.substring(selectedStart, selectedStart + selectedTxt.length()));
					viewHolder.textViewItem.setBackgroundColor(view.getResources().getColor(R.color.lightblue));

					viewHolder.textViewItemPrefix.setText(textItem.substring(0, selectedStart));

					viewHolder.textViewItemSuffix.setText(textItem.substring(selectedStart + selectedTxt.length()));
				} else {
					viewHolder.textViewItem.setText(vehicle.registration_number);
				}

				// The first two side number checks are case-sensitive and only the third ignores
				// case. Example: side "A12" with selectedTxt "12" takes the startsWith branch only
				// when the side number starts with "12"; otherwise endsWith shows "A" plain and
				// "12" highlighted in the suffix view.
				if (textSubitem.startsWith(selectedTxt)) {
					viewHolder.textViewSubitem.setText(selectedTxt);
					viewHolder.textViewSubitem.setBackgroundColor(view.getResources().getColor(R.color.lightblue));

					viewHolder.textViewSubitemSuffix.setText(textSubitem.substring(selectedTxt.length()));
				} else if (textSubitem.endsWith(selectedTxt)) {
					viewHolder.textViewSubitem.setText(textSubitem.substring(0, textSubitem.length() - selectedTxt.length()));
					viewHolder.textViewSubitemSuffix.setBackgroundColor(view.getResources().getColor(R.color.lightblue));
					viewHolder.textViewSubitemSuffix.setText(selectedTxt);
				} else if (textSubitem.toLowerCase().contains(selectedTxt.toLowerCase())) {
					int selectedStart = textSubitem.toLowerCase().indexOf(selectedTxt.toLowerCase());
					viewHolder.textViewSubitem.setText(textSubitem.substring(selectedStart, selectedStart + selectedTxt.length()));
					viewHolder.textViewSubitem.setBackgroundColor(view.getResources().getColor(R.color.lightblue));

					viewHolder.textViewSubitemPrefix.setText(textSubitem.substring(0, selectedStart));
					viewHolder.textViewSubitemSuffix.setText(textSubitem.substring(selectedStart + selectedTxt.length()));
				} else {
					viewHolder.textViewSubitem.setText(vehicle.side_number);
				}
			} else {
				viewHolder.textViewItem.setText(vehicle.registration_number);
				viewHolder.textViewSubitem.setText(vehicle.side_number);
			}
		}
		viewHolder.vehicle = vehicle;
		// Set white first so a recycled view that was grey for the chosen vehicle does not keep
		// that colour.
		view.setBackgroundColor(Config.getVisibleActivity().getResources().getColor(R.color.white));
		// If vehicle_id cannot be parsed as an int, the exception is swallowed and the row stays
		// white.
		try {
			int vehicleID = Integer.parseInt(Config.GetValue("vehicle_id"));
			if (vehicle.id == vehicleID) {
				view.setBackgroundColor(Config.getVisibleActivity().getResources().getColor(R.color.grey));
			}
		} catch (Exception ex) {}

		return view;
	}
}
