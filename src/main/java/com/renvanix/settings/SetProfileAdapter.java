/*
 * Supplies a fixed list of period labels, an "all" entry followed by day counts from 1 to 365.
 * Each inflated row is tagged with its period in minutes, so the caller reads the choice back from
 * the view rather than from the item.
 */
package com.renvanix.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;

public class SetProfileAdapter extends BaseAdapter {

	final Context context;
    private final String[] profileItems;

	public SetProfileAdapter(Context context) {
		this.context = context;
		String dayString = context.getResources().getString(R.string.day);
		String daysString = context.getResources().getString(R.string.days);
        profileItems = new String[] {
        		context.getResources().getString(R.string.all),
        		"1" + " " + dayString,
        		"3" + " " + daysString,
        		"7" + " " + daysString,
        		"14" + " " + daysString,
        		"30" + " " + daysString,
        		"90" + " " + daysString,        		
        		"180" + " " + daysString,
        		"365" + " " + daysString};
	}

	@Override
	public int getCount() {
		return profileItems.length;
	}

	/**
	 * Items and ids are not backed by data; the selected period is carried only by the row tag.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.set_profile_row, parent,
				false);
		TextView textView = (TextView) rowView
				.findViewById(R.id.textViewProfileItem);
		textView.setText(profileItems[position]);
		// The tag is an Integer of minutes, for example "7 days" gives 10080.
		rowView.setTag(getMinutes(profileItems[position]));
		return rowView;
	}
	
	/**
	 * Reads the number before the first space as a day count, so "30 days" becomes 30*24*60 =
	 * 43200, while the "all" label yields 0.
	 */
	private int getMinutes(String profile){
		
		int minutes = 0;
	
		if(!profile.equals(context.getResources().getString(R.string.all))){
		String dayStrings[] = profile.split(" ");
		String countOfDaysString = dayStrings[0];
		int countOfDays = Integer.valueOf(countOfDaysString);
		minutes = countOfDays * 24 * 60;
		}
		
		return minutes;
	}
}
