/*
 * Lets the user choose a from/to period, each end a date plus a time, shown in four text views.
 * Tapping a view opens a ChooseDateDialog or ChooseTimeDialog seeded with that end's stored
 * values. When that dialog closes after a confirm, the picked values are copied back into this
 * dialog's fields and the text is refreshed. Confirm sets state and dismisses; cancel only
 * dismisses. Callers check getState(), then call getDateFrom and getDateTo, which build their
 * strings from the displayed text rather than from the int fields.
 */
package com.renvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.Calendar;
import java.util.Date;

public class ChooseVehicleRoutePeriodDialog extends Dialog {
	
	private boolean state = false;
	private Button btnConfirm, btnCancel;	
	private TextView txtDateFrom, txtDateTo;
	private TextView txtTimeFrom, txtTimeTo;
	/**
	 * Months are 1-based here, like ChooseDateDialog's fields, so values pass between the two
	 * without conversion.
	 */
	private int fromYear, fromMonth, fromDay;
	private int toYear, toMonth, toDay;
	private int fromHour, fromMinute;
	private int toHour, toMinute;

	public ChooseVehicleRoutePeriodDialog(final Context context, Date defaultFromDate, Date defaultToDate) {		
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.choose_vehicle_route_period);

		// Init date and time
		Calendar dateC;
		// Both defaults must be non-null to be used; if either is null, both ends take the
		// current-time default below.
		if (defaultFromDate != null &&
			defaultToDate != null) {
			dateC = Helper.DateToCalendar(defaultFromDate);
			fromYear = dateC.get(Calendar.YEAR);
			fromMonth = dateC.get(Calendar.MONTH)+1;
			fromDay = dateC.get(Calendar.DAY_OF_MONTH);
			fromHour = dateC.get(Calendar.HOUR_OF_DAY);
			fromMinute = dateC.get(Calendar.MINUTE);
			// The same Calendar is reused for the end of the period; setTime replaces its instant.
			dateC.setTime(defaultToDate);
			toYear = dateC.get(Calendar.YEAR);
			toMonth = dateC.get(Calendar.MONTH)+1;
			toDay = dateC.get(Calendar.DAY_OF_MONTH);
			toHour = dateC.get(Calendar.HOUR_OF_DAY);
			toMinute = dateC.get(Calendar.MINUTE);
		} else {
			Date date = Config.GetCurrentTime();
			if (date != null)
				dateC = Helper.DateToCalendar(date);
			else
				dateC = Calendar.getInstance();
			dateC.get(Calendar.MONTH);
			// Default period: from yesterday to now
			dateC.add(Calendar.DAY_OF_MONTH, -1);
			fromYear = dateC.get(Calendar.YEAR);
			fromMonth = dateC.get(Calendar.MONTH)+1;
			fromDay = dateC.get(Calendar.DAY_OF_MONTH);
			// Both ends share this hour and minute, since only the day changes between them.
			fromHour = toHour = dateC.get(Calendar.HOUR_OF_DAY);
			fromMinute = toMinute = dateC.get(Calendar.MINUTE);
			dateC.add(Calendar.DAY_OF_MONTH, 1);
			toYear = dateC.get(Calendar.YEAR);
			toMonth = dateC.get(Calendar.MONTH)+1;
			toDay = dateC.get(Calendar.DAY_OF_MONTH);
		}

		txtDateFrom = (TextView)findViewById(R.id.textDateFrom);
		// The text views hold the formatted values that getDateFrom and getDateTo later read.
		txtDateFrom.setText(getDateFromString());
		txtDateFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Each tap builds a new dialog. Its constructor seeds from the current time, so
				// updateDatePicker overwrites both its fields and its picker with the stored from
				// date.
				final ChooseDateDialog dateDialog = new ChooseDateDialog(context);
				dateDialog.updateDatePicker(fromYear, fromMonth, fromDay);
				dateDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a confirmed date dialog changes the from date; any other dismissal
						// keeps the old value.
						if (dateDialog.getState()) {
							fromYear = dateDialog.year;
							fromMonth = dateDialog.month;
							fromDay = dateDialog.day;
							txtDateFrom.setText(getDateFromString());
						}
					}
				});
				dateDialog.show();												
			}
		});
		
		txtDateTo = (TextView)findViewById(R.id.textDateTo);
		txtDateTo.setText(getDateToString());
		txtDateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final ChooseDateDialog dateDialog = new ChooseDateDialog(context);
				dateDialog.updateDatePicker(toYear, toMonth, toDay);
				dateDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a confirmed date dialog changes the to date.
						if (dateDialog.getState()) {
							toYear = dateDialog.year;
							toMonth = dateDialog.month;
							toDay = dateDialog.day;
							txtDateTo.setText(getDateToString());
						}
					}
				});
				dateDialog.show();												
			}
		});
		
		txtTimeFrom = (TextView)findViewById(R.id.textTimeFrom);
		txtTimeFrom.setText(getTimeFromString());
		txtTimeFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final ChooseTimeDialog timeDialog = new ChooseTimeDialog(context);
				// The time dialog is reseeded with the stored from time, overriding its
				// current-time default.
				timeDialog.updateTimePicker(fromHour, fromMinute);
				timeDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a confirmed time dialog changes the from time.
						if (timeDialog.getState()) {
							fromHour = timeDialog.hour;
							fromMinute = timeDialog.minute;
							txtTimeFrom.setText(getTimeFromString());
						}
					}
				});
				timeDialog.show();												
			}
		});
		
		txtTimeTo = (TextView)findViewById(R.id.textTimeTo);
		txtTimeTo.setText(getTimeToString());
		txtTimeTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final ChooseTimeDialog timeDialog = new ChooseTimeDialog(context);
				timeDialog.updateTimePicker(toHour, toMinute);
				timeDialog.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only a confirmed time dialog changes the to time.
						if (timeDialog.getState()) {
							toHour = timeDialog.hour;
							toMinute = timeDialog.minute;
							txtTimeTo.setText(getTimeToString());
						}
					}
				});
				timeDialog.show();												
			}
		});
		
		btnConfirm = (Button)findViewById(R.id.buttonConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v)
			{
				// Marks the period as accepted so the caller reads it.
				state = true;
				dismiss();
			}
		});
		
		btnCancel = (Button)findViewById(R.id.buttonCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v)
			{				
				// Cancel leaves state false, so the caller should ignore the period.
				dismiss();
			}
		});
	}
	 
	public boolean getState() {
		return state;
	}
	
	// Date and time joined by a URL-encoded space
	public String getDateFrom() {
		// Produces "yyyy-MM-dd%20HH:mm:00", with seconds always fixed at 00.
		return txtDateFrom.getText() + "%20" + txtTimeFrom.getText() + ":00";
	}
	
	/**
	 * Uses the same format as getDateFrom, built from the end-of-period text views.
	 */
	public String getDateTo() {
		return txtDateTo.getText() + "%20" + txtTimeTo.getText() + ":00";
	}
	
	/**
	 * Zero-pads month and day: month 3 gives "03".
	 */
	private String getDateFromString() {
		return new StringBuilder().append(fromYear).append("-")
			.append(fromMonth < 10 ? "0" : "").append(fromMonth).append("-")
			.append(fromDay < 10 ? "0" : "").append(fromDay).toString();
	}
	
	private String getDateToString() {
		return new StringBuilder().append(toYear).append("-")
			.append(toMonth < 10 ? "0" : "").append(toMonth).append("-")
			.append(toDay < 10 ? "0" : "").append(toDay).toString();
	}
	
	/**
	 * Zero-pads both parts: hour 9 and minute 5 give "09:05".
	 */
	private String getTimeFromString() {
		return new StringBuilder().append(fromHour < 10 ? "0" : "").append(fromHour).append(":")
				.append(fromMinute < 10 ? "0" : "").append(fromMinute).toString();
	}
	
	private String getTimeToString() {
		return new StringBuilder().append(toHour < 10 ? "0" : "").append(toHour).append(":")
				.append(toMinute < 10 ? "0" : "").append(toMinute).toString();
	}

}
