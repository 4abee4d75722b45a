/*
 * Renders profile rows in one of two layouts chosen per bean: a text row showing item and subitem
 * with the bean as its tag, or a row with a checkbox and connection type. The list passed in is
 * the one the base adapter holds, and getView reads beans from it by position.
 */
package com.renvanix.settings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class SettingsProfileAdapter extends ArrayAdapter<ProfileRowBean> {

	Context context;
	List<ProfileRowBean> profileRowBeans;

	public SettingsProfileAdapter(Context context, int resource, int textViewResourceId,
			List<ProfileRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		this.profileRowBeans = objects;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// The context must be an Activity for this cast to succeed.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View rowView;
		ProfileRowBean profileRowBean = profileRowBeans.get(position);
		// A null entry yields an empty text row with no tag.
		if (profileRowBean == null) {
			rowView = inflater.inflate(R.layout.profile_row, parent, false);
		} else {
			if (profileRowBean.connectionType == null) {
				rowView = inflater.inflate(R.layout.profile_row, parent, false);
				TextView textView = (TextView) rowView
						.findViewById(R.id.textViewItem);
				textView.setText(profileRowBeans.get(position).item);
				textView = (TextView) rowView
						.findViewById(R.id.textViewSubitem);
				textView.setText(profileRowBeans.get(position).subItem);
				// The divider is hidden after every third row, at positions 2, 5, 8 and so on.
				if ((position + 1) % 3 == 0) {
					rowView.findViewById(R.id.viewLine).setVisibility(View.GONE);
				}
				rowView.setTag(profileRowBeans.get(position));
			} else {
				// Beans with a connection type get the checkbox layout and no tag.
				rowView = inflater
						.inflate(R.layout.profile_row2, parent, false);
				CheckBox checkBox = (CheckBox) rowView
						.findViewById(R.id.checkBoxConnected);
				checkBox.setChecked(profileRowBeans.get(position).checked);
				TextView textView = (TextView) rowView
						.findViewById(R.id.textViewConnectionType);
				textView.setText(profileRowBeans.get(position).connectionType);
			}
		}

		return rowView;
	}
}
