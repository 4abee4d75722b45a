/*
 * Shows a list of Descriptions entries, one text line each, by inflating the given layout and
 * filling its noteText view.
 */
package com.renvanix.poo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.db.Descriptions;

import java.util.List;

public class NotesAdapter extends ArrayAdapter<Descriptions> {

	int layoutResourceId;
	List<Descriptions> notes;
	LayoutInflater inflater;

	public NotesAdapter(Context context, int textViewResourceId, List<Descriptions> objects) {
		super(context, textViewResourceId, objects);
		layoutResourceId = textViewResourceId;
	    // The context must be an Activity, since its layout inflater is taken through a cast.
	    inflater = ((Activity) context).getLayoutInflater();
	    notes = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = inflater.inflate(layoutResourceId, parent, false);
		TextView noteText = (TextView) rowView.findViewById(R.id.noteText);
		Descriptions desc = notes.get(position);
	    if(desc != null) {
	        // The tag keeps the Descriptions entry on its row so code holding the view can read it
	        // back with getTag().
	        rowView.setTag(desc);
	    }
		noteText.setText(desc.text);
		return rowView;
	}
	
}
