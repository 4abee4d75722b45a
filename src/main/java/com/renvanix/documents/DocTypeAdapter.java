/*
 * Shows document types in a list. Each getView call inflates a fresh doc_type_row, writes the type
 * name into it and stores the type id as the row's tag, so a click handler can recover the chosen
 * id.
 */
package com.renvanix.documents;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.db.Doc_types;

import java.util.List;

public class DocTypeAdapter extends ArrayAdapter<Doc_types> {
    Context context;
    List<Doc_types> typesRows;

    public DocTypeAdapter(Context context, int resId, List<Doc_types> types) {
        super(context, resId, types);
        this.context = context;
        this.typesRows = types;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent){
        // The context is cast to Activity to get its inflater, so the adapter must be built with
        // an Activity; convertView is never reused.
        View row = ((Activity)context).getLayoutInflater().inflate(R.layout.doc_type_row, parent, false);
        TextView textViewDocTypeName = (TextView) row.findViewById(R.id.textViewSearchDocType);
        textViewDocTypeName.setText(typesRows.get(position).type);
        row.setTag(typesRows.get(position).id);
        return row;
    }


}
