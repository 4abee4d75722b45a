/*
 * Shows a popup from the popup_progress layout with two progress bars and a text label. Every
 * setter looks its view up by id again on each call.
 */
package com.renvanix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fs.communal.activities.R;

public class MultiProgressDialog extends Dialog {

    public MultiProgressDialog(Context context) {
        super(context, R.style.popUpDialog);
        this.setContentView(R.layout.popup_progress);
    }

    public void setProgress(int progress) {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setProgress(progress);
    }
    /**
     * Updates the second bar, a separate ProgressBar view, through its primary progress value
     * rather than through secondary progress.
     */
    public void setSecondaryProgress(int progress) {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.secondaryProgressBar);
        progressBar.setProgress(progress);
    }

    public void setMessage(String text){
    	TextView label = (TextView)findViewById(R.id.synchLabel);
    	label.setText(text);
    }

}
