/*
 * Shows ProductDetailsRowBean items as product_details_row layouts with item and subitem text. The
 * inflater is taken once, in the constructor, from the context cast to Activity.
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

import java.util.List;

public class ProductDetailsAdapter  extends ArrayAdapter<ProductDetailsRowBean>{

	Context context;
	List<ProductDetailsRowBean> products;
	private LayoutInflater inflater;
	

	public ProductDetailsAdapter(Context context, int textViewResourceId, List<ProductDetailsRowBean> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		products = objects;
		inflater = ((Activity)context).getLayoutInflater();
	}
	
	/**
	 * Reuses convertView when one is given and inflates only when it is null. Both text views are
	 * set on every call, so a recycled row does not keep the previous item's text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if(row==null){
			row = inflater.inflate(R.layout.product_details_row, parent, false);	
		}

		TextView textView = (TextView)row.findViewById(R.id.textViewItem);
		textView.setText(products.get(position).item);	
		
		TextView textViewSubitem = (TextView)row.findViewById(R.id.textViewSubitem);
		textViewSubitem.setText(products.get(position).subitem);	
		
		return row;
    }
}
