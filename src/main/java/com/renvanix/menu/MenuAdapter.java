/*
 * Builds menu rows from labels and icons chosen by the current user's type. The constructor fills
 * two parallel arrays: six entries for type "D", which adds localizations, and five for any other
 * type. Label text is read from the visible activity. getView inflates a row for each position and
 * pairs the label and icon at that index. When there is no current user, logout is called and the
 * arrays are left unset.
 */
package com.renvanix.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.communal.activities.BaseActivity;
import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

public class MenuAdapter extends BaseAdapter {

	/**
	 * Parallel to menuImage: index i in both arrays describes one row, so the two must keep the
	 * same length and order.
	 */
	private String[] menuItems;
	private int[] menuImage;
	Context context;

	public MenuAdapter(Context context) {
		this.context = context;
		initializeMenuItems();
	}

	private void initializeMenuItems() {
		if (Config.currentUser == null) {
			BaseActivity.logout();
		} else {
			if (Config.currentUser.typ.equals("D")) {
				// Type "D" gets localizations as the fourth entry, which moves documents and
				// settings down by one place in both arrays.
				menuItems = new String[] {
						Config.getVisibleActivity().getString(
								R.string.routes),
						Config.getVisibleActivity().getString(
								R.string.chat),
						Config.getVisibleActivity().getString(
								R.string.navigation),
						Config.getVisibleActivity().getString(
								R.string.localizations),
						Config.getVisibleActivity().getString(
								R.string.documents),
						Config.getVisibleActivity().getString(
								R.string.action_settings) };
				menuImage = new int[] { R.drawable.zlecenia_7a,
						R.drawable.czat13a, R.drawable.nawiguj_2a,
						R.drawable.lokalizacje, R.drawable.zlecenia_7a,
						R.drawable.ustawienia_2a };
			} else {
				menuItems = new String[] {
						Config.getVisibleActivity().getString(
								R.string.routes),
						Config.getVisibleActivity().getString(
								R.string.chat),
						Config.getVisibleActivity().getString(
								R.string.navigation),
						Config.getVisibleActivity().getString(
								R.string.documents),
						Config.getVisibleActivity().getString(
								R.string.action_settings) };
				menuImage = new int[] { R.drawable.zlecenia_7a,
						R.drawable.czat13a, R.drawable.nawiguj_2a,
						R.drawable.zlecenia_7a, R.drawable.ustawienia_2a };
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so rows are not recycled.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.menu_row, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.menuItem);
		textView.setText(menuItems[position]);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.menuImage);
		imageView.setImageResource(menuImage[position]);
		return rowView;
	}

	@Override
	public int getCount() {
		return menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so rows are identified only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
