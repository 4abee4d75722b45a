/*
 * Fills the list rows of the message archive from three arrays read at the same position, reusing
 * row views through a holder. Plain messages are shown as text. Messages that pass the directions
 * check become an underlined, clickable label; tapping it opens the map screen with a route from
 * the current GPS fix to coordinates taken from the message. The second constructor takes two row
 * colors, with -1 meaning none given.
 */
package com.renvanix.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.communal.activities.NokiaMapsActivity;
import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.DataValidation;
import com.renvanix.helpers.Helper;
import com.renvanix.maps.RouteInfo;

/**
 * Klasa odpowiedzialna za wyświetlanie archiwum rozmów
 * 
 */
public class ArchiveAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The arrays are parallel: getCount uses the sender count, so dates and messages need at least
	 * as many entries.
	 */
	private final String[] senderNames;
	private final String[] dates;
	private final String[] messages;
	LayoutInflater inflater;
	static class ViewHolder {
		TextView textViewSender;
		TextView textViewDate;
		TextView textViewLastMsg;
	}
	/**
	 * -1 marks a color as not given. Color.WHITE is also -1 (0xFFFFFFFF), so passing white counts
	 * as not given.
	 */
	private int rowBackgroudColor = -1;
	private int rowBackgroudColor2 = -1;

	/**
	 * Konstruktor
	 * 
	 * @param context
	 * @param senderNames
	 *            - Tablica tekstow stworzona z nazwami nadawcow powiadomien
	 * @param dates
	 *            - Tablica zawierajaca tekst daty powiadomienia
	 * @param messages
	 *            - Tablica zawierajaca tresc powiadomienia
	 */
	public ArchiveAdapter(Context context, String[] senderNames,
			String[] dates, String[] messages) {
		this.context = context;
		this.senderNames = senderNames;
		this.dates = dates;
		this.messages = messages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 
	 * @param context
	 * @param senderNames
	 *            - Tablica tekstow stworzona z nazwami nadawcow powiadomien
	 * @param dates
	 *            - Tablica zawierajaca tekst daty powiadomienia
	 * @param messages
	 *            - Tablica zawierajaca tresc powiadomienia
	 * @param rowBackgroudColor
	 *            - Kolor tla nieparzystego wiersza
	 * @param rowBackgroudColor2
	 *            - Kolor tla parzystego wiersza
	 */
	public ArchiveAdapter(Context context, String[] senderNames,
			String[] dates, String[] messages, int rowBackgroudColor, int rowBackgroudColor2) {
		this.context = context;
		this.senderNames = senderNames;
		this.dates = dates;
		this.messages = messages;
		this.rowBackgroudColor = rowBackgroudColor;
		this.rowBackgroudColor2 = rowBackgroudColor2;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return senderNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no item object or id; the arrays are read directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// A row is inflated only when the list has none to recycle. The holder stored in its tag
		// saves the view lookups when the row is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.archive_talk_row, parent, false);

			holder = new ViewHolder();
			holder.textViewSender = (TextView) convertView.findViewById(R.id.textViewSender);
			holder.textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);
			holder.textViewLastMsg = (TextView) convertView.findViewById(R.id.textViewLastMsg);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		

		// when row colors are given, the row background is set to white
		if (rowBackgroudColor != -1 && rowBackgroudColor2 != -1) {
			convertView.setBackgroundColor(Color.WHITE);
		}

		holder.textViewSender.setText(senderNames[position]);
		holder.textViewDate.setText(dates[position]);
		
		final String message = messages[position];
		if (DataValidation.isDirectionsTo(message)) {
			// The address is the text between the first and second double quotes, and the
			// coordinates are the second and third underscore-separated pieces. For text of the
			// form x_52.2_21.0_"Main St", the address is Main St and the destination is 52.2,
			// 21.0.
			final String address = message.split("\"")[1];
			final String[] txtSplit = (message.split("_"));
			// A piece that is not a number makes parseDouble throw NumberFormatException.
			final double destinationLatitude = Double.parseDouble(txtSplit[1]);
			final double destinationLongitude = Double.parseDouble(txtSplit[2]);

			holder.textViewLastMsg.setText(Html
					.fromHtml("<b><u>"
							+ Config.getVisibleActivity().getString(R.string.directionsTo) + ": "
							+ address + "</u></b>"));
			// Rows are recycled between both kinds, so clickability is set in each branch.
			holder.textViewLastMsg.setClickable(true);
			holder.textViewLastMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					RouteInfo routeInfo = new RouteInfo(Config
							.getVisibleActivity().getString(R.string.directionsTo),
							address);

					double startLatitude = Config.geolokalizacja
							.getLatitude();
					double startLongitude = Config.geolokalizacja
							.getLongitude();
					// A zero latitude or longitude is taken as no GPS fix, and a toast is shown
					// instead.
					if (startLatitude != 0 && startLongitude != 0) {
						routeInfo.addPoint(startLatitude, startLongitude,
								"");
						routeInfo.addPoint(destinationLatitude,
								destinationLongitude, "");
						Intent intent = new Intent(
								Config.getVisibleActivity(),
								NokiaMapsActivity.class);
						// The route and the mode are handed over through static fields of the map
						// activity, set before it starts.
						NokiaMapsActivity.routeInfo = routeInfo;
						NokiaMapsActivity.mode = NokiaMapsActivity.SHOW_DRIVER_HINT;
						Config.getVisibleActivity()
								.startActivity(intent);
					} else {
						Helper.showToastAsync(Config
								.getVisibleActivity().getString(
										R.string.noGPSSignal));
					}

				}
			});
		} else {
			holder.textViewLastMsg.setText(message);
			holder.textViewLastMsg.setClickable(false);
		}
		return convertView;
	}

}
