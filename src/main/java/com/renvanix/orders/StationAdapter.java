/*
 * Lists transport addresses as rows that show street and number, city, an icon for the stations at
 * that address, and line images at the top and bottom ends of the list. Rows are recycled through
 * ViewHolder, which caches the five child views and the bean bound last. getView picks the station
 * icon either directly or through setImage, based on the first one or two station types. It sets
 * or clears the top and bottom images on every bind.
 */
package com.renvanix.orders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

public class StationAdapter  extends ArrayAdapter<StationStructRowBean>{

	Context context;
	List<StationStructRowBean> rowBeans;
	int layoutResourceId;
	private LayoutInflater inflater;
	
	/**
	 * Attached as the row's tag when the row is inflated. stationStruct is replaced on every bind,
	 * so the tag of a row view gives the bean it currently shows.
	 */
	static public class ViewHolder {    
		TextView textViewOrderStreet;
		TextView textViewOrderCountry;
		ImageView imageViewStation;
		ImageView imageViewTop;
		ImageView imageViewBottom;
		public StationStructRowBean stationStruct;
	}  
	
	/**
	 * resource is the row layout and must contain the five ids looked up in getView. The inflater
	 * comes from the context cast to Activity.
	 */
	public StationAdapter(Context context, int resource, int textViewResourceId, List<StationStructRowBean> objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
		rowBeans = objects;
		layoutResourceId = resource;
		inflater = ((Activity)context).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
		ViewHolder holder = null;
		
        // Child views are looked up only for a new row. A recycled row's tag must be the
        // ViewHolder set here.
        if(convertView == null) { 
            convertView = inflater.inflate(layoutResourceId, parent, false); 
            holder= new ViewHolder();    			
            holder.textViewOrderStreet = (TextView)convertView.findViewById(R.id.textViewOrderStreet);	            
            holder.textViewOrderCountry = (TextView)convertView.findViewById(R.id.textViewOrderCountry);  
            holder.imageViewStation = (ImageView)convertView.findViewById(R.id.imageViewStation);
            holder.imageViewTop = (ImageView)convertView.findViewById(R.id.imageViewTop);	            
            holder.imageViewBottom = (ImageView)convertView.findViewById(R.id.imageViewBottom);
            convertView.setTag(holder);
        } 
        else { 
            holder = (ViewHolder)convertView.getTag();
        } 
        
        StationStructRowBean stationStruct = rowBeans.get(position);
        holder.stationStruct = stationStruct; 

        // Street and number are joined with one space, so "Main" and "5" give "Main 5"; a null
        // part shows as the text "null".
        holder.textViewOrderStreet.setText(rowBeans.get(position).address.street + " " + rowBeans.get(position).address.number);	        
        holder.textViewOrderCountry.setText(rowBeans.get(position).address.city);   

        // With exactly one station, the icon for its type is used. With two or more, only the
        // first two types are compared: types 1 and 0 give tam_powrot_1, while 0 and 0 go to
        // setImage and give zaladuj. With a null or empty list, the station image is not set in
        // this call.
        if (stationStruct.stations!=null&&stationStruct.stations.size()==1){ 
        	setImage(holder, stationStruct);		            		
		}		
		else if (stationStruct.stations!=null&&stationStruct.stations.size()>1){ 
			// a loading and an unloading station together get the round-trip icon
			if((stationStruct.stations.get(0).type==0&&stationStruct.stations.get(1).type==1)||(stationStruct.stations.get(0).type==1&&stationStruct.stations.get(1).type==0)){			        				        		
				holder.imageViewStation.setImageResource(R.drawable.tam_powrot_1);            		 
			}else{
				setImage(holder, stationStruct);		            		 
			}			            		
		}		
        
		// The first row gets kreska_biala on top and the last row gets it at the bottom. A
		// single-row list gets both; the other rows get none.
		if (position==0)
			holder.imageViewTop.setImageResource(R.drawable.kreska_biala);
		else
			holder.imageViewTop.setImageDrawable(null);
		
		if (position==rowBeans.size()-1)
			holder.imageViewBottom.setImageResource(R.drawable.kreska_biala);
		else
			holder.imageViewBottom.setImageDrawable(null);

		return convertView;
    }
	
	/**
	 * Reached only with a non-null, non-empty stations list, because get(0) is read without a
	 * check.
	 */
	private void setImage(ViewHolder holder, StationStructRowBean stationStruct){
		// Only the first station's type is used. Types 10 and 30 share the pausa icon, and any
		// other type shows none.
		switch (stationStruct.stations.get(0).type) {												
			case 0: //ZALADUJ
				holder.imageViewStation.setImageResource(R.drawable.zaladuj);
				break;
			case 1: //WYLADUJ
				holder.imageViewStation.setImageResource(R.drawable.wyladuj);
				break;
			case 10: //PAUZA
				holder.imageViewStation.setImageResource(R.drawable.pausa);
				break;
			case 30:
				holder.imageViewStation.setImageResource(R.drawable.pausa);
				break;
			default:
				holder.imageViewStation.setImageDrawable(null);
		}									
	}
}
