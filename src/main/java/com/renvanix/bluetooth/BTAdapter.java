/*
 * Supplies a list of Bluetooth devices to a list view, one row per device.
 */
package com.renvanix.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

/**
 * <h2>Obsluga listy urzadzen Bluetooth</h2>
**/
public class BTAdapter extends ArrayAdapter<BluetoothDevice>
{
    int resource;
    LayoutInflater inflater;
    List<BluetoothDevice> objects;

    public BTAdapter(Context context, int resource, List<BluetoothDevice> objects)
    {
        super(context, resource, objects);
        this.objects = objects;
        this.resource =  resource;
        // The context must be an Activity, since its layout inflater is taken; any other Context
        // fails the cast.
        inflater = ((Activity)context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // A new row is inflated on every call and convertView is not reused; the device is stored
        // as the row's tag, where getTag can read it back, and its name fills the btName text
        // view.
        View view = inflater.inflate(resource, parent, false);
        BluetoothDevice btDev  = objects.get(position);

        if(btDev!=null) {
            view.setTag(btDev);
        }

        TextView textview = ((TextView)view.findViewById(R.id.btName));
        textview.setText(btDev.getName());

        return view;
    }
}
