/*
 * A title-less dialog for picking a date and time for a cost-account item, with the item and
 * subitem text shown alongside. It starts from the given date; with no date it uses Config's
 * current time and falls back to the device clock. Tapping the date or time text opens
 * ChooseDateDialog or ChooseTimeDialog, and their values are copied back only when they report a
 * positive state. Confirm sets state before dismissing and Cancel just dismisses, so after
 * dismissal callers check getState before reading getDate.
 */
package com.renvanix.costAccount;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.dialogs.ChooseDateDialog;
import com.renvanix.dialogs.ChooseTimeDialog;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.Calendar;
import java.util.Date;

public class ChooseCostAccountPeriodDialog extends Dialog {
    /**
     * month is kept 1-based (Calendar.MONTH plus one), both for display and when it is passed to
     * ChooseDateDialog.
     */
    private int year, month, day, hour, minute;
    /**
     * Set to true only by the Confirm button; closing the dialog any other way leaves it false.
     */
    private boolean state = false;
    private TextView txtDate, txtTime, txtItem, txtSubitem;
    private Button btnConfirm, btnCancel;

    public ChooseCostAccountPeriodDialog(final Context context, Date date, String item, String subitem, int... layoutResIds) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Called with no layout ids, the dialog uses the default layout; otherwise it uses the
        // first id and ignores any others.
        if (layoutResIds!= null && layoutResIds.length == 0)
            setContentView(R.layout.choose_date_cost_account);
        else
            setContentView(layoutResIds[0]);

        if (date == null) {
            Calendar dateC = null;
            Date currentTime = Config.GetCurrentTime();
            if (currentTime != null)
                dateC = Helper.DateToCalendar(currentTime);
            else
                dateC = Calendar.getInstance();

            year = dateC.get(Calendar.YEAR);
            month = dateC.get(Calendar.MONTH ) + 1;
            day = dateC.get(Calendar.DATE);
            hour = dateC.get(Calendar.HOUR_OF_DAY);
            minute = dateC.get(Calendar.MINUTE);
        } else {
            Calendar dateC = Helper.DateToCalendar(date);
            year = dateC.get(Calendar.YEAR);
            month = dateC.get(Calendar.MONTH ) + 1;
            day = dateC.get(Calendar.DATE);
            hour = dateC.get(Calendar.HOUR_OF_DAY);
            minute = dateC.get(Calendar.MINUTE);
            dateC.setTime(date);
        }
        txtDate = (TextView)findViewById(R.id.textDate);
        txtDate.setText(getDateString());
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChooseDateDialog dateDialog = new ChooseDateDialog(context);
                dateDialog.updateDatePicker(year, month, day);
                // The picked values are applied only when the picker reports success, so closing
                // it any other way keeps the previous date.
                dateDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dateDialog.getState()) {
                            year = dateDialog.year;
                            month = dateDialog.month;
                            day = dateDialog.day;
                            txtDate.setText(getDateString());
                        }
                    }
                });
                dateDialog.show();
            }
        });
        txtTime = (TextView) findViewById(R.id.textTime);
        txtTime.setText(getTimeString());
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChooseTimeDialog timeDialog = new ChooseTimeDialog(context);
                timeDialog.updateTimePicker(hour, minute);
                timeDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (timeDialog.getState()) {
                            hour = timeDialog.hour;
                            minute = timeDialog.minute;
                            txtTime.setText(getTimeString());
                        }
                    }
                });
                timeDialog.show();
            }
        });

        txtItem = (TextView)findViewById(R.id.textViewInfoAboutCostAccount);
        txtItem.setText(item);
        txtSubitem = (TextView)findViewById(R.id.textViewDetailsAboutCostAccount);
        txtSubitem.setText(subitem);
        btnConfirm = (Button) findViewById(R.id.buttonConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = true;
                ChooseCostAccountPeriodDialog.this.dismiss();
            }
        });
        btnCancel = (Button) findViewById(R.id.buttonCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCostAccountPeriodDialog.this.dismiss();
            }
        });
    }


    /**
     * Pads month and day to two digits, e.g. month 3 and day 7 become 03 and 07; the year is
     * printed as stored.
     */
    private String getDateString() {
        return year + "-" + (month < 10 ? "0" : "") + month + "-"
                + (day < 10 ? "0" : "") + day;
    }

    /**
     * E.g. hour 9 and minute 5 give 09:05.
     */
    private String getTimeString() {
        return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "")
                + minute;
    }

    /**
     * Reads the shown texts rather than the fields, giving the date, a space, then the time. It
     * returns the initial or last picked values whether or not Confirm was pressed.
     */
    public String getDate() {
        return txtDate.getText() + " " + txtTime.getText();
    }

    public boolean getState() {
        return state;
    }

}
