/*
 * Lets the user pick a calendar date in a title-less dialog, starting from Config.GetCurrentTime()
 * or from the device clock when that returns null. The public year, month and day fields hold the
 * current choice. The confirm button copies the picker's values into those fields, sets the state
 * flag and dismisses the dialog. Callers should check getState() in a dismiss listener before
 * reading the fields.
 */
package com.renvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.Calendar;
import java.util.Date;

public class ChooseDateDialog extends Dialog {
	
	TextView titleView;
	DatePicker datePicker;	
	ImageButton btnConfirm;
	private boolean state = false;
	public int year;
	// 1-based month
	public int month;
	public int day;

	public ChooseDateDialog(Context context) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.choose_date);		
				
		Date date = Config.GetCurrentTime();
		Calendar dateC;
		if (date != null)
			dateC = Helper.DateToCalendar(date);
		else
			dateC = Calendar.getInstance();
		
		year = dateC.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added: MONTH 0, January, becomes 1.
		month = dateC.get(Calendar.MONTH) + 1;
		day = dateC.get(Calendar.DAY_OF_MONTH);
		
		// Init View
		titleView = (TextView)findViewById(R.id.title);
		// This must run after titleView is found, because the overridden setTitle writes to it.
		setTitle(getDateString());
		datePicker = (DatePicker)findViewById(R.id.datePicker);
		
		btnConfirm = (ImageButton)findViewById(R.id.buttonConfirm);
	
		// Add Listener
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				year = datePicker.getYear();
				month = datePicker.getMonth()+1;
				day = datePicker.getDayOfMonth();			
				// state becomes true only here, so a back press or any other dismissal leaves it
				// false.
				state = true;
				dismiss();
			}
		});
	}

	public void updateDatePicker()
	{
		// DatePicker expects a 0-based month, so the stored 1-based month is reduced by one.
		datePicker.updateDate(year, month-1, day);
		setTitle(getDateString());
	}
	public void updateDatePicker(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		datePicker.updateDate(year, month-1, day);
		setTitle(getDateString());
	}
	
	public boolean getState() {
		return state;
	}
	 
	/**
	 * Pads month and day with a leading zero: month 7 gives "07" and day 15 gives "15".
	 */
	private String getDateString() {
		return new StringBuilder().append(year).append("-")
			.append(month < 10 ? "0" : "").append(month).append("-")
			.append(day < 10 ? "0" : "").append(day).toString();
	}
 
    /**
     * The window title bar is removed, so the title goes into the layout's own text view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
    	titleView.setText(title);
    }
}
