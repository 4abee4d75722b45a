/*
 * Binds TransportRowBean items to list rows. Each row is inflated fresh from the given layout and
 * its six text views are filled from the bean at that position. The bean is then set as the row's
 * tag, so code holding the row can recover it.
 */
package com.renvanix.route;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class RouteRowAdapter extends ArrayAdapter<TransportRowBean>
{
    Context context;
    List<TransportRowBean> rowBeans;
    private LayoutInflater inflater;
    int layoutResourceId;

    /**
     * The context must be an Activity because the layout inflater is taken from it; any other
     * context makes the cast throw ClassCastException.
     */
    public RouteRowAdapter(Context context, int layoutResourceId, int textViewResourceId, List<TransportRowBean> objects) {
        super(context, layoutResourceId, textViewResourceId, objects);
        this.context = context;
        this.rowBeans = objects;
        this.layoutResourceId = layoutResourceId;
        final Activity activity = (Activity) context;
        inflater = activity.getLayoutInflater();
    }



    /**
     * The recycled convertView is ignored, so every call inflates a new row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(layoutResourceId, parent, false);

        TextView textViewName = (TextView) row.findViewById(R.id.textViewRouteName);
        textViewName.setText(rowBeans.get(position).routeName);

        TextView textViewRouteStartDate = (TextView) row.findViewById(R.id.textViewRouteStartDate);
        textViewRouteStartDate.setText(rowBeans.get(position).routeStartDate);

        TextView textViewRouteEndDate = (TextView) row.findViewById(R.id.textViewRouteEndDate);
        textViewRouteEndDate.setText(rowBeans.get(position).routeEndDate);

        TextView textViewStartPoint = (TextView) row.findViewById(R.id.textViewRoutesStartPoint);
        textViewStartPoint.setText(rowBeans.get(position).startPoints);

        TextView textViewEndPoint = (TextView) row.findViewById(R.id.textViewRoutesEndPoint);
        textViewEndPoint.setText(rowBeans.get(position).endPoints);
        TextView textViewCountStop = (TextView) row.findViewById(R.id.textViewCountStopPoints);
        textViewCountStop.setText(rowBeans.get(position).countOfStations);

        // countOfStations must be a numeric string or Integer.valueOf throws
        // NumberFormatException. For counts above 9, such as "12", the count view gets new
        // wrap-content params with margins of 13 left and 10 top, replacing any layout rules it
        // had from XML.
        if (Integer.valueOf(rowBeans.get(position).countOfStations) > 9){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(13, 10, 0, 0);
            textViewCountStop.setLayoutParams(layoutParams);
        }
        row.setTag(rowBeans.get(position));
        return row;
    }
}
