/*
 * Renders cost-account rows in a list and highlights the current search text in both the item and
 * subitem lines. Each line is split across three text views (prefix, middle and suffix), and the
 * matched part gets the lightblue background. The search text is held in the static selectedTxt,
 * shared by every adapter instance. When it is empty, each row shows its item and subitem as plain
 * text.
 */
package com.renvanix.costAccount;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class CostAccountAdapter extends ArrayAdapter<CostAccountRow> {
    Context context;
    List<CostAccountRow> costAccountRows;
    /**
     * An empty string turns highlighting off; the value must not be null, because getView calls
     * equals on it.
     */
    public static String selectedTxt = "";
    public CostAccountAdapter(Context context, int resource,
                              List<CostAccountRow> objects) {
        super(context, resource, objects);
        this.context = context;
        costAccountRows = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // context must be an Activity, because its inflater is obtained by casting.
        LayoutInflater cellInflater = ((Activity)context).getLayoutInflater();
        View customView = cellInflater.inflate(R.layout.cost_account_row, parent, false);
        TextView txtPrefixItem = (TextView)customView.findViewById(R.id.textViewItemPrefix);
        TextView txtItem = (TextView)customView.findViewById(R.id.textViewItem);
        TextView txtSufficItem = (TextView)customView.findViewById(R.id.textViewItemSuffix);
        TextView txtPrefixSubitem = (TextView)customView.findViewById(R.id.textViewSubItemPrefix);
        TextView txtSubitem = (TextView)customView.findViewById(R.id.textViewSubItem);
        TextView txtSufficSubitem = (TextView)customView.findViewById(R.id.textViewSubItemSuffix);
        if(!selectedTxt.equals("")) {
            String item = costAccountRows.get(position).item;
            String subitem = costAccountRows.get(position).subItem;

            // Item matching is case-sensitive. On a prefix match the match goes in the middle view
            // and the rest in the suffix view; on a suffix match the head goes in the middle view
            // and the suffix view is highlighted instead. E.g. item Travel with search text vel
            // shows Tra plain and vel highlighted. The prefix test runs first, so an item equal to
            // the search text is highlighted whole.
            if (item.startsWith(selectedTxt)) {
                txtItem.setText(selectedTxt);
                txtItem.setBackgroundColor(customView.getResources().getColor(R.color.lightblue));
                txtSufficItem.setText(item.substring(selectedTxt.length()));
            }
            else if(item.endsWith(selectedTxt)){
                txtItem.setText(item.substring(0, item.length() - selectedTxt.length()));
                txtSufficItem.setBackgroundColor(customView.getResources().getColor(R.color.lightblue));
                txtSufficItem.setText(selectedTxt);
            }

            else if (item.contains(selectedTxt)) {
                // A match inside the item uses all three views: the text before it, the
                // highlighted match, then the rest. indexOf picks the first occurrence.
                txtItem.setText(selectedTxt);
                txtItem.setBackgroundColor(customView.getResources().getColor(R.color.lightblue));
                int startSubStr = item.indexOf(selectedTxt);
                txtPrefixItem.setText(item.substring(0, startSubStr));
                txtSufficItem.setText(item.substring(startSubStr + selectedTxt.length()));
            }
            else
                txtItem.setText(costAccountRows.get(position).item);

            if (subitem.startsWith(selectedTxt)) {
                txtSubitem.setText(selectedTxt);
                txtSubitem.setBackgroundColor(customView.getResources().getColor(R.color.lightblue));
                txtSufficSubitem.setText(subitem.substring(selectedTxt.length()));
            }
            else if(subitem.endsWith(selectedTxt)){
                txtSubitem.setText(subitem.substring(0, subitem.length() - selectedTxt.length()));
                txtSufficSubitem.setBackgroundColor(customView.getResources().getColor(R.color.lightblue));
                txtSufficSubitem.setText(selectedTxt);
            }
            else if(subitem.toLowerCase().contains(selectedTxt.toLowerCase())) {
                // Only this subitem test ignores case, and the highlighted text is cut from the
                // subitem itself, so it keeps the subitem's own letters. E.g. subitem Fuel Costs
                // with search text cost matches at index 5, giving prefix "Fuel ", middle Cost and
                // suffix s.
                int startSubStr = subitem.toLowerCase().indexOf(selectedTxt.toLowerCase());
                txtSubitem.setText(subitem.substring(startSubStr,
                        startSubStr + selectedTxt.length()));
                txtSubitem.setBackgroundColor(customView.getResources().getColor(R.color.lightblue));
                txtPrefixSubitem.setText(subitem.substring(0, startSubStr));
                txtSufficSubitem.setText(subitem.substring(startSubStr + selectedTxt.length()));
            }
            else
                txtSubitem.setText(costAccountRows.get(position).subItem);

        }else {
            txtItem.setText(costAccountRows.get(position).item);
            txtSubitem.setText(costAccountRows.get(position).subItem);
        }
        // Attaches the row object as the view's tag, so it can be read back from the view with
        // getTag().
        customView.setTag(costAccountRows.get(position));

        return customView;
    }
}
