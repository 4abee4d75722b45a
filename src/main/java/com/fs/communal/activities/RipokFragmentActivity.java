/*
 * Edits one weighing parameter, choosing its editor from the "count" argument: 0 a weight text
 * field, 1 a filterable waste-type list, 2 date and time pickers with a confirm button. Each edit
 * goes through TextChange to the static listener, which the host activity sets before it adds or
 * replaces this fragment. Free text is reported with a null id and a list pick with the waste type
 * id. Arguments are read in onCreate before onCreateView builds the view, and onCreateView sets
 * hideKeyboard, which onActivityCreated reads afterwards. The date parts are kept in fields so the
 * date callback, the time callback and dateConfirm can each rebuild the full timestamp.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.fs.communal.activities.R;
import com.renvanix.db.Waste_Types;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.listeners.OnRipokListener;
import com.renvanix.poo.RipokWasteTypeAdapter;
import com.renvanix.poo.RipokWasteTypeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RipokFragmentActivity extends Fragment {
	
	/**
	 * Static and shared by all instances, so the last assignment wins; while it is null, edits are
	 * dropped.
	 */
	public static OnRipokListener listener;
	String title;
	Boolean hideKeyboard = false;
	/**
	 * The date and time picked so far, plus the editor selector, which is 0 when no arguments were
	 * given.
	 */
	int _year=0;	int _month=0;	int _day=0;	int _hour=0;	int _minute=0;	int count=0;
	
	void TextChange(String text, String id)
	{
		if( listener != null )
		{		
			listener.OnChangeRipok(text, id);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
    	switch(item.getItemId())
		{
			case android.R.id.home:
    		{
    			getActivity().onBackPressed();
    			break;
    		}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
		super.onActivityCreated(savedInstanceState);
		
		// Set in onCreateView, which runs before this; each of cases 0 to 2 sets it, and any other
		// count leaves it false.
		if( hideKeyboard )
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}

    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	// The startup fragment has no arguments, so title stays null, count stays 0 and the action
    	// bar is left as the activity set it.
    	if (getArguments() != null) 
    	{
	    	title = getArguments().getString("arg");
	    	count = getArguments().getInt("count");
	    	// Needed for onOptionsItemSelected to receive the Up click.
	    	setHasOptionsMenu(true);
	    	ActionBar actionBar = getActivity().getActionBar();
	    	actionBar.setHomeButtonEnabled(true);
	    	actionBar.setDisplayHomeAsUpEnabled(true);
    	}
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onResume()
    {
    	super.onResume();
    	Config.setVisibleActivity(getActivity());
    }
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
    	
    	View view =  inflater.inflate(R.layout.activity_ripok_fragment, container, false);
    	
    	// A count outside 0 to 2 returns the inflated layout with nothing made visible.
    	switch( count )
    	{
    		case 0:
    		{
    			hideKeyboard = true;
    			EditText editTextWeight = (EditText) view.findViewById(R.id.RipokEditText);
    			editTextWeight.setVisibility(View.VISIBLE);
    			editTextWeight.requestFocus();
    			if( title == null )
    				title = "Waga [kg]";
    			
    			editTextWeight.setHint(title);
    			editTextWeight.addTextChangedListener(new TextWatcher()
    	    	{
    				@Override
    				public void onTextChanged(CharSequence s, int start, int before, int count) 
    				{
    					// Reports the whole text on each change, so the last report is the current
    					// value, e.g. typing "12" reports "1", then "12".
    					TextChange(s.toString(),null);	
    				}
    	
    				@Override
    				public void afterTextChanged(Editable s) {}
    	
    				@Override
    				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
    	    	});
    			
    			break;
    		}
    		case 1:
    		{
    			LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
    			final EditText filterEdit = (EditText) view.findViewById(R.id.filterEditText);
    			
    			searchLayout.setVisibility(View.VISIBLE);
    			
    			
    			hideKeyboard = true;
    			
    			final ListView wasteList = (ListView) view.findViewById(R.id.wasteListView1);
    			// Loaded once; each filter pass works on the full list built from it.
    			final List<Waste_Types> waste_types = Waste_Types.GetWaste_Types();
    			final List<RipokWasteTypeBean> list = new ArrayList<RipokWasteTypeBean>();
    			// Captured so the anonymous watcher below can reach the fragment's activity.
    			final RipokFragmentActivity fragment = this;
    			wasteList.setVisibility(View.VISIBLE);
                
                for(Waste_Types element : waste_types )
                {
                	list.add(new RipokWasteTypeBean(element.waste_type_id,element.name));
                }
                
                RipokWasteTypeAdapter adapter = new RipokWasteTypeAdapter(getActivity(), android.R.layout.simple_list_item_1, list);
                adapter.setNotifyOnChange(true);
                wasteList.setAdapter(adapter);
                wasteList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
        			@Override
        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        			{
        				// Needs the adapter to tag each item view with its bean.
        				RipokWasteTypeBean wasteType = (RipokWasteTypeBean) view.getTag();
        				TextChange(wasteType.text, String.valueOf(wasteType.id));
        			}
                });
                
                filterEdit.addTextChangedListener(new TextWatcher()
    	    	{
    				@Override
    				public void onTextChanged(CharSequence s, int start, int before, int count) 
    				{
    					// Rebuilds an adapter from the full list on every change using a
    					// case-sensitive substring match, so an empty filter shows everything; the
    					// click listener belongs to the ListView, so it survives the adapter swap.
    					List<RipokWasteTypeBean> filteredList = new ArrayList<RipokWasteTypeBean>();
    					for( RipokWasteTypeBean bean : list )
    					{
    						if( bean.text.contains(s) )
    						{
    							filteredList.add(bean);
    						}
    					}
    					RipokWasteTypeAdapter adapter = new RipokWasteTypeAdapter(fragment.getActivity(), android.R.layout.simple_list_item_1, filteredList);
    					wasteList.setAdapter(adapter);
    				}
    	
    				@Override
    				public void afterTextChanged(Editable s) {}
    	
    				@Override
    				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
    	    	});
    			
    			break;
    		}
    		case 2:
    		{    		
    			hideKeyboard = true;    		
    			LinearLayout layout = (LinearLayout) view.findViewById(R.id.dateTimeLayout);
    			layout.setVisibility(View.VISIBLE);

    			// Falls back to the device clock when Config has no current time.
    			Date date = Config.GetCurrentTime();
    			Calendar dateC;
    			
    			if( date != null )
    			{
    				dateC = Helper.DateToCalendar(date);
    			} else
    			{
    				dateC = Calendar.getInstance();
    			}
    			
    			dateC.add(Calendar.DATE, -1);
    			
    			_year = dateC.get(Calendar.YEAR);
    			// DatePicker and Calendar.set both take a zero-based month
    			_month = dateC.get(Calendar.MONTH);
    			_day = dateC.get(Calendar.DATE) + 1;
    			
    			// Until the time picker fires, these seed the hour and minute used by the date
    			// callback and by dateConfirm.
    			_hour = dateC.get(Calendar.HOUR_OF_DAY);
    			_minute = dateC.get(Calendar.MINUTE);
    			dateC.add(Calendar.DATE, +1);
    			
    			DatePicker datepicker = (DatePicker) view.findViewById(R.id.datePicker1);
    			// The callback fires only on a change, so nothing is reported until a picker is
    			// touched or confirm is pressed.
    			datepicker.init(_year, _month, _day , new DatePicker.OnDateChangedListener(){
    			    @Override
    			    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    			    {
    			    	Calendar date = Calendar.getInstance();
    		    		// Calendar.set leaves seconds and milliseconds from the current clock,
    		    		// since the Calendar starts at now.
    		    		date.set(year, monthOfYear, dayOfMonth, _hour, _minute);
    		    		_year = year;
    		    		_month = monthOfYear;
    		    		_day = dayOfMonth;
    		    		    		
    		    		String dateString = Helper.getDateTimeString(date.getTime());
    		    		TextChange(dateString,null);
    			    }
    			});
    			
    			TimePicker timepicker = (TimePicker) view.findViewById(R.id.timePicker1);
    			// Uses the stored date fields, so a time change keeps the last picked date.
    			timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
    			{
    		        @Override
    		        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) 
    		        {
    		        	Calendar date = Calendar.getInstance();
    		    		date.set(_year, _month, _day, hourOfDay, minute);
    		    		_hour = hourOfDay;
    		    		_minute = minute;
    		    		
    		    		String dateString = Helper.getDateTimeString(date.getTime());
    		    		TextChange(dateString,null);
    		        }
    		    });
    			
    			Button confirmButton = (Button) view.findViewById(R.id.buttonConfirm);
    			confirmButton.setOnClickListener(new View.OnClickListener() 
    			{
    			    @Override
    			    public void onClick(View v) 
    			    {		
    			        // Reports the stored values even if no picker was touched, so the seeded
    			        // date and time can be accepted as they are.
    			        dateConfirm();
    			    }
    			});
	        
	        	break;
    		}
    	}
    	
    	return view;
    }
	
	/**
	 * Builds the timestamp from the fields alone, using the same string format as the picker
	 * callbacks.
	 */
	public void dateConfirm()
	{
		Calendar date = Calendar.getInstance();
		date.set(_year, _month, _day, _hour, _minute);
		String dateString = Helper.getDateTimeString(date.getTime());
		TextChange(dateString,null);
	}
}
