/*
 * Lists ECardDetailsRow items, showing only cost account and date, and inflates a new
 * ecard_details_row on every call.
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

public class ECardDetailsAdapter extends ArrayAdapter<ECardDetailsRow> {

    Context context;
    List<ECardDetailsRow> rowBeans;
    private LayoutInflater inflater;

    public ECardDetailsAdapter(Context context, int resId, List<ECardDetailsRow> rowBeans) {
        super(context, resId, rowBeans);
        this.context = context;
        this.rowBeans = rowBeans;
        // The context must be an Activity, since its inflater is taken through a cast.
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.ecard_details_row, parent, false);

        TextView textViewCostAccount = (TextView) row.findViewById(R.id.textViewCostAccount);
        textViewCostAccount.setText(rowBeans.get(position).costAccount);

        TextView textViewDate = (TextView) row.findViewById(R.id.textViewDate);
        textViewDate.setText(rowBeans.get(position).date);

        // The whole row object goes into the tag, so a click handler can reach the driver name,
        // details and register number that the row does not display.
        row.setTag(rowBeans.get(position));
        return row;
    }
}
