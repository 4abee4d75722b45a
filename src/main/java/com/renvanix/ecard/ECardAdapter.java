/*
 * Lists ECardRow items in a two-line row, item text above subitem text. getView inflates a new
 * ecard_row on every call instead of reusing convertView.
 */
package com.renvanix.ecard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class ECardAdapter extends ArrayAdapter<ECardRow> {

    Context context;
    List<ECardRow> rowBeans;
    private LayoutInflater inflater;

    public ECardAdapter(Context context, int resId, List<ECardRow> rowBeans) {
        super(context, resId, rowBeans);
        this.context = context;
        this.rowBeans = rowBeans;
        // The inflater comes from the context cast to Activity, so the constructor throws
        // ClassCastException when given any other kind of context.
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent){

        View row = inflater.inflate(R.layout.ecard_row, parent, false);
        TextView textViewItem = (TextView) row.findViewById(R.id.textViewEcard);
        textViewItem.setText(rowBeans.get(position).item);
        TextView textViewSubitem = (TextView) row.findViewById(R.id.textViewEcardDetails);
        textViewSubitem.setText(rowBeans.get(position).subitem);
        return row;
    }
}
