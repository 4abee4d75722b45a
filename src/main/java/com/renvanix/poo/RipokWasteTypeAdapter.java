/*
 * Shows RipokWasteTypeBean entries by name in a single text view and tags each row with its bean
 * so the id can be read back.
 */
package com.renvanix.poo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class RipokWasteTypeAdapter extends ArrayAdapter<RipokWasteTypeBean> {

    private LayoutInflater inflater;
    List<RipokWasteTypeBean> objects;
    int layoutResourceId;

    public RipokWasteTypeAdapter(Context context, int textViewResourceId, List<RipokWasteTypeBean> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        layoutResourceId = textViewResourceId;
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = inflater.inflate(layoutResourceId, parent, false);

        // The row layout must contain a view with the framework id android.R.id.text1, as
        // android.R.layout.simple_list_item_1 does.
        TextView text = (TextView) rowView.findViewById(android.R.id.text1);

        RipokWasteTypeBean row = objects.get(position);
        
        // The text comes straight from the bean's name, shown as given with no placeholder for
        // empty values.
        text.setText(row.text);
        
        if(rowView != null) {
	        rowView.setTag(row);
	    }

        return rowView;
    }


}
