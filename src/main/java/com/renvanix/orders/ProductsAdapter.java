/*
 * Lists ProductRowBean items in rows of the given layout, showing the name and a localized weight
 * label, and tags each row with the product id. The inflater is taken once, in the constructor,
 * from the context cast to Activity.
 */
package com.renvanix.orders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

import java.util.List;

public class ProductsAdapter  extends ArrayAdapter<ProductRowBean>{

	private int resource;
	private List<ProductRowBean> products;
	private Context context;
	private LayoutInflater inflater;


	public ProductsAdapter(Context context, int resource, int textViewResourceId, List<ProductRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.resource = resource;
		this.products = objects;
		this.context = context;
		inflater = ((Activity)context).getLayoutInflater();
	}

	/**
	 * Recycles convertView when present. The weight prefix comes from the currently visible
	 * activity's resources, not from the constructor's context. For example, weight "12" shows as
	 * the R.string.weight text followed by ": 12".
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if(row==null){			
			row = inflater.inflate(resource, parent, false);	
		}

		TextView textView = (TextView)row.findViewById(R.id.textViewProductName);
		textView.setText(products.get(position).productName);	

		TextView textViewWeight = (TextView)row.findViewById(R.id.textViewProductWeight);
		textViewWeight.setText(Config.getVisibleActivity().getString(R.string.weight) + ": " + products.get(position).weight);
		row.setTag(products.get(position).productId);
		return row;
	}
}
