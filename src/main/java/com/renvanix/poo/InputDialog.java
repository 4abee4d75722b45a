/*
 * Shows a note dialog with a text field and OK and Cancel buttons; pressing OK passes the typed
 * text to a ReadyListener, and either button closes the dialog.
 */
package com.renvanix.poo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fs.communal.activities.R;

public class InputDialog extends Dialog {
	
	EditText etName;
	private String name;	
	private ReadyListener readyListener;
	
	public InputDialog(Context context, String name, ReadyListener readyListener) {
		super(context);
		this.name = name;
		this.readyListener = readyListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.custom_dialog);
			setTitle("Notatka");
		
		Button button = (Button)findViewById(R.id.ButtonOK);
		button.setOnClickListener(new OKListener());
		
		etName = (EditText)findViewById(R.id.EditText01);
		
		// Cancel shares the OK listener class; onClick tells the buttons apart by view id, so only
		// ButtonOK reports text.
		button = (Button)findViewById(R.id.ButtonCancel);
		button.setOnClickListener(new OKListener());
	}
	
	private class OKListener implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			
			if (v.getId() == R.id.ButtonOK && readyListener != null)
				readyListener.ready(String.valueOf(etName.getText()));
			// Dismiss runs for both buttons, and also when readyListener is null.
			dismiss();
		}
		
	}

	public interface ReadyListener {
		public void ready(String text);
	}

}
