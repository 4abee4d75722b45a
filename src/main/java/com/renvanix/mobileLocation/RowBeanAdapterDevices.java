/*
 * Fills device list rows from RowBeanDevice objects. getView reuses a recycled row and its cached
 * holder when one is given; otherwise it inflates the layout and stores a new holder in the row's
 * tag. It then writes the device's texts, its driver name and a status icon. Place and driver
 * texts that are empty or "null" are replaced by placeholder strings from the visible activity.
 */
package com.renvanix.mobileLocation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

import java.util.List;

public class RowBeanAdapterDevices extends ArrayAdapter<RowBeanDevice> {

	Context context;
	int layoutResourceId;
	/**
	 * This is the same list given to the superclass, and getView reads rows from it directly, so
	 * it must stay in step with the adapter's data.
	 */
	List<RowBeanDevice> objects = null;

	public RowBeanAdapterDevices(Context context, int layoutResourceId,
			List<RowBeanDevice> objects) {
		super(context, layoutResourceId, objects);

		this.objects = objects;
		this.layoutResourceId = layoutResourceId;
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RowBeanHolderSkaut holder = null;

		if (row == null) {
			// Casts context to Activity, so the adapter must be built with an Activity context
			// rather than an application one.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RowBeanHolderSkaut();
			holder.statusImage = (ImageView) row.findViewById(R.id.online);
			holder.text1 = (TextView) row.findViewById(R.id.text1);
			holder.text2 = (TextView) row.findViewById(R.id.text2);
			holder.text3 = (TextView) row.findViewById(R.id.text3);
			holder.textViewDriverName = (TextView) row
					.findViewById(R.id.textViewDriverName);
			// Keeping the holder in the tag lets later calls on a recycled row skip the
			// findViewById lookups.
			row.setTag(holder);

		} else {
			holder = (RowBeanHolderSkaut) row.getTag();
		}

		RowBeanDevice device = objects.get(position);

		holder.text1.setText(device.text1);

		// place description
		if (device.text2.equals("null") || device.text2.equals(""))
			holder.text2.setText(Config.getVisibleActivity().getString(
					R.string.nieznanaLokalizacja));
		else
			holder.text2.setText(device.text2);

		holder.text3.setText(device.text3);

		// vehicle information
		holder.vehicles = device.vehicles;

		// trim runs before the checks, so a name made only of spaces also shows the unknown-driver
		// text; a null driverName throws here.
		String driverName = device.vehicles.driverName.trim();
		if (driverName.equals("null") || driverName.equals(""))
			holder.textViewDriverName.setText(Config.getVisibleActivity()
					.getString(R.string.nieznanyKierowca));
		else
			holder.textViewDriverName.setText(driverName);

		// picture
		if (device.status.equals("1") || device.status.equals("6") || device.status.equals("4"))
			holder.statusImage.setImageResource(R.drawable.work_veh);
		else if (device.status.equals("2"))
			holder.statusImage.setImageResource(R.drawable.pausa_veh);
		else
			holder.statusImage.setImageDrawable(null);

		// Status "1", "6" or "4" sets the work icon and "2" the pause icon. Any other code shows
		// none, as a new row does.
		return row;
	}

	/**
	 * Caches one row's child views so recycled rows avoid repeated lookups; vehicles records the
	 * vehicle data of the bound device.
	 */
	static public class RowBeanHolderSkaut {
		ImageView statusImage;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView textViewDriverName;
		public MobileLocationVehicles vehicles;
	}
}
