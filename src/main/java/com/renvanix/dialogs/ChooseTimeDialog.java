/*
 * Lets the user pick an hour and minute on a 24-hour picker in a title-less dialog, starting from
 * Config.GetCurrentTime() or from the device clock when that returns null. The public hour and
 * minute fields hold the choice. The confirm button copies the picker's values into them, sets the
 * state flag and dismisses the dialog. Callers should check getState() on dismiss before reading
 * the fields.
 */
package com.renvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.Calendar;
import java.util.Date;

public class ChooseTimeDialog extends Dialog {
	
	TextView titleView;
	TimePicker timePicker;	
	ImageButton btnConfirm;
	private boolean state = false;
	public int hour;
	public int minute;

	public ChooseTimeDialog(Context context) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.choose_time);		
				
		Date date = Config.GetCurrentTime();
		Calendar dateC;
		if (date != null)
			dateC = Helper.DateToCalendar(date);
		else
			dateC = Calendar.getInstance();
		
		// HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view set below.
		hour = dateC.get(Calendar.HOUR_OF_DAY);
		minute = dateC.get(Calendar.MINUTE);
		
		// Init View
		titleView = (TextView)findViewById(R.id.title);
		// This must follow the lookup of titleView, because setTitle writes to that view.
		setTitle(getTimeString());
		timePicker = (TimePicker)findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		btnConfirm = (ImageButton)findViewById(R.id.buttonConfirm);
	
		// Add Listener
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// getCurrentHour and getCurrentMinute return Integer values, which are unboxed
				// into the int fields.
				hour = timePicker.getCurrentHour();
				minute = timePicker.getCurrentMinute();			
				// state becomes true only on confirm, so a back press or any other dismissal
				// leaves it false.
				state = true;
				dismiss();
			}
		});
	}

	public void updateTimePicker()
	{
		// Pushes the fields into the picker, for callers that set hour and minute directly.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		setTitle(getTimeString());
	}
	public void updateTimePicker(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		setTitle(getTimeString());
	}
	
	public boolean getState() {
		return state;
	}
	 
	/**
	 * Pads both parts to two digits: hour 7 and minute 5 give "07:05".
	 */
	private String getTimeString() {
		return new StringBuilder().append(hour < 10 ? "0" : "").append(hour).append(":")
				.append(minute < 10 ? "0" : "").append(minute).toString();
	}
 
    /**
     * The window title bar is removed, so the title goes into the layout's own text view.
     */
    @Override
    public void setTitle(CharSequence title) {
    	titleView.setText(title);
    }
}
