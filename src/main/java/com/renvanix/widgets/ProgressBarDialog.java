/*
 * Shows a popup from the progress_bar_dialog layout with one progress bar and a text label. Each
 * setter looks its view up by id whenever it is called.
 */
package com.renvanix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fs.communal.activities.R;

public class ProgressBarDialog extends Dialog {
    
    public ProgressBarDialog(Context context) {
        super(context, R.style.popUpDialog);
        this.setContentView(R.layout.progress_bar_dialog);
    }
    
    /**
     * ProgressBar.setProgress keeps the value within the bar's range of zero to its maximum.
     */
    public void setProgress(int progress) {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setProgress(progress);
    }
    
    public void setMessage(String text){
    	TextView label = (TextView)findViewById(R.id.synchLabel);
    	label.setText(text);
    }

}
