/*
 * Binds TalkBean rows to talk_row views for a chat list, and reuses inflated rows through a
 * ViewHolder kept in each view's tag. Each row shows the sender names and a date column: only the
 * time for today's messages, and the date plus the time otherwise. It then shows either the plain
 * message or, for a directions message, an underlined link that opens NokiaMapsActivity with a
 * route from the current location to the coordinates in the message. Every setting that differs
 * between rows is reset on each bind, because a recycled view still carries what the previous row
 * set.
 */
package com.renvanix.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.NokiaMapsActivity;
import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.DataValidation;
import com.renvanix.helpers.Helper;
import com.renvanix.maps.RouteInfo;

import java.util.Date;
import java.util.List;

public class TalkAdapter extends ArrayAdapter<TalkBean> {

	List<TalkBean> talkBeans;
	LayoutInflater inflater;
	Context context;

	public TalkAdapter(Context context, int layoutResourceId, List<TalkBean> data) {
		super(context, layoutResourceId, data);
		// The same list is given to the superclass and kept here, so getCount and getView see any
		// change made to it.
		this.talkBeans = data;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.talk_row, parent, false);  
			holder = new ViewHolder();
			holder.textViewSender = (TextView)convertView.findViewById(R.id.textViewSender);
			holder.textViewDate = (TextView)convertView.findViewById(R.id.textViewDate);
			holder.textViewLastMsg = (TextView)convertView.findViewById(R.id.textViewLastMsg);
			convertView.setTag(holder);                  
		} else {
			holder = (ViewHolder)convertView.getTag();               
		}             

		// The background is set on every bind, so recycled rows start out white as well.
		convertView.setBackgroundColor(Color.WHITE);

		holder.textViewSender.setText(talkBeans.get(position).senderNames);
		
		Date currentDate = Config.GetCurrentTime();
		String currentDateString = Helper.getDateString(currentDate);
		// dates must hold a date and a time separated by a space, and the date part is compared as
		// text with Helper.getDateString's form of the current time. A row from today shows only
		// the time at the message's text size; any other row shows the date and time on two lines
		// at 10 sp.
		if (currentDateString.equals(talkBeans.get(position).dates.split(" ")[0])) {
			//show hours and minutes
			holder.textViewDate.setText(talkBeans.get(position).dates.split(" ")[1]);
			//plain text size, as the message has (a recycled row of another date had it smaller)
			holder.textViewDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textViewLastMsg.getTextSize());
		} else {
			//another date
			holder.textViewDate.setText(talkBeans.get(position).dates.split(" ")[0] + "\n" +  talkBeans.get(position).dates.split(" ")[1]);
			//change text size
			holder.textViewDate.setTextSize(10);
		}
		
		String message = talkBeans.get(position).messages;
		//pick up message, if is "Directions_to "XXXXXX"_(lat;lng - , format for sending directions from user to other user"
		if (DataValidation.isDirectionsTo(message)) {
			//hyperlink to maps app
			final String address = message.split("\"")[1];
				// The address is the text between the first two double quotes. The second and
				// third underscore-separated pieces are parsed as latitude and longitude, so if
				// the message holds anything else there, parseDouble throws NumberFormatException.
				final String[] txtSplit = talkBeans.get(position).messages.split("_");
				final double destinationLatitude = Double.parseDouble(txtSplit[1]);
				final double destinationLongitude = Double.parseDouble(txtSplit[2]);

				// The address is HTML-encoded before Html.fromHtml, so any quotes, ampersands or
				// tags in it show as plain text rather than markup.
				holder.textViewLastMsg.setText(Html.fromHtml("<b><u>" + Config.getVisibleActivity().
					getString(R.string.directionsTo) + ": " + TextUtils.htmlEncode(address) + "</u></b>"));
				holder.textViewLastMsg.setClickable(true);
				
				holder.textViewLastMsg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RouteInfo routeInfo = new RouteInfo(Config.getVisibleActivity().getString(R.string.directionsTo),address);
						double startLatitude;
						double startLongitude;
						
						// The start point is the last fix held by Config.geolokalizacja. A zero
						// latitude or longitude counts as no fix, and then only a toast is shown.
						startLatitude = Config.geolokalizacja.getLatitude();

						startLongitude = Config.geolokalizacja.getLongitude();

						if ((startLatitude != 0) && (startLongitude != 0)) {
							routeInfo.addPoint(startLatitude, startLongitude, "");
							routeInfo.addPoint(destinationLatitude, destinationLongitude, "");
							Intent intent;
							intent = new Intent(Config.getVisibleActivity(), NokiaMapsActivity.class);
							// The route and the mode are passed through static fields set before
							// startActivity, so they are in place when the map activity starts.
							NokiaMapsActivity.routeInfo = routeInfo; 
							//3 - direction (travel) point
							NokiaMapsActivity.mode = NokiaMapsActivity.SHOW_DRIVER_HINT;
							Config.getVisibleActivity().startActivity(intent);
						} else {
							Helper.showToastAsync(Config.getVisibleActivity().getString(R.string.noGPSSignal));
						}
					}
				});
			
		} else {
			holder.textViewLastMsg.setText(message);
			// This is reset because a recycled row may have been a clickable directions link.
			holder.textViewLastMsg.setClickable(false);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return talkBeans.size();
	}

	@Override
	public TalkBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the three TextViews found once per inflated row, so later binds skip findViewById.
	 */
	static class ViewHolder {
		TextView textViewSender;
		TextView textViewDate;
		TextView textViewLastMsg;
	}
}
