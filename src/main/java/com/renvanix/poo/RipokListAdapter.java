/*
 * Shows RipokListRowBean entries as main and sub text, and marks the row at the shared static
 * RipokListRowBean.pos with the ripok_list1 image.
 */
package com.renvanix.poo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class RipokListAdapter extends ArrayAdapter<RipokListRowBean> {
	
	private LayoutInflater inflater;
	private int textViewResourceId;
	private List<RipokListRowBean> objects;
	private Context context;
	
	public RipokListAdapter(Context context, int textViewResourceId, List<RipokListRowBean> objects) {
		super(context, textViewResourceId, objects);
	    // The context must be an Activity, since its inflater is obtained through a cast.
	    inflater = ((Activity) context).getLayoutInflater();
	    this.textViewResourceId = textViewResourceId;
	    this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = inflater.inflate(textViewResourceId, parent, false);
		
		TextView mainText = (TextView) rowView.findViewById(R.id.mainText);
		TextView subText = (TextView) rowView.findViewById(R.id.subText);
		RipokListRowBean row = objects.get(position);
		
	    if(row != null) {
	        rowView.setTag(row);
	    }
	    
	    // Only the row whose position equals pos gets the marker image; the others keep
	    // imageView1's layout drawable because each row is inflated fresh. Constructing any bean
	    // resets pos to 0, so a freshly built list marks its first row.
	    if(RipokListRowBean.pos == position) {
	    	ImageView activateImage = (ImageView) rowView.findViewById(R.id.imageView1);
	    	activateImage.setImageResource(R.drawable.ripok_list1);
	    }
		
		mainText.setText(row.mainText);
		subText.setText(row.subText);
		
		return rowView;
	}
	
}
