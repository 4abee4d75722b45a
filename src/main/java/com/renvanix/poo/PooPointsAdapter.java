/*
 * Draws the ordered collection point list: each row shows city and street, hides its top image on
 * the first row and its bottom image on the last, and on tab 1 shows status and document icons
 * chosen from the point's status.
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

public class PooPointsAdapter extends ArrayAdapter<PointRowBean> {

	int layoutResourceId;
	List<PointRowBean> objects;
	
	private LayoutInflater inflater;

	public PooPointsAdapter(Context context, int textViewResourceId, List<PointRowBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		layoutResourceId = textViewResourceId;
	    inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are inflated fresh on every call, so images hidden for the first or last position
		// start visible again elsewhere; with one entry, position 0 hides both.
		View rowView = inflater.inflate(layoutResourceId, parent, false);
		
		TextView cityName = (TextView) rowView.findViewById(R.id.textViewOrderCountry);
		TextView streetName = (TextView) rowView.findViewById(R.id.textViewOrderStreet);
		ImageView imageBottom = (ImageView) rowView.findViewById(R.id.imageViewBottom);
		ImageView imageViewTop = (ImageView) rowView.findViewById(R.id.imageViewTop);
		ImageView statusImage = (ImageView) rowView.findViewById(R.id.statusImage);
		ImageView docStatusImage = (ImageView) rowView.findViewById(R.id.docStatusImage);
		
		// Hide the bottom image on the last row
		if (position == objects.size() - 1)
			imageBottom.setVisibility(View.INVISIBLE); 
		
		// Hide the top image on the first row
		if (position == 0)
			imageViewTop.setVisibility(View.INVISIBLE); 
		
		PointRowBean row = objects.get(position);
	    if(row != null) {
	        rowView.setTag(row);
	    }
		cityName.setText(row.city);
		streetName.setText(row.address);
		
		// Because && short-circuits, status is read only when tab is 1, so other tabs may carry a
		// null status. Status "1" only reveals statusImage with its layout drawable; status "2"
		// swaps in no_64 and shows docStatusImage, which needs a non-null cp.
		if (row.tab == 1 && row.status.equals("1")) {
			statusImage.setVisibility(View.VISIBLE);
		}
		else if (row.tab == 1 && row.status.equals("2")) {
			statusImage.setVisibility(View.VISIBLE);
			statusImage.setImageResource(R.drawable.no_64);
			docStatusImage.setVisibility(View.VISIBLE);
			// A positive doc_id picks zalacznik_foto_1_64; zero or negative picks zalacznik_1_64.
			if(row.cp.doc_id > 0)
				docStatusImage.setImageResource(R.drawable.zalacznik_foto_1_64);
			else
				docStatusImage.setImageResource(R.drawable.zalacznik_1_64);
		}

		return rowView;
	}
	
}
