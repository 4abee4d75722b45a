/*
 * Lets the user enter extra data for a status change before it is applied. Callers set the id,
 * flags and actions through the static setters before launching, and set titleString as well.
 * onCreate reveals the weight and comment fields that the flags ask for. onClick passes the
 * trimmed texts to OrderDetailsActivity.OrderSectionFragment.changeStatus.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.renvanix.db.Orders_transport_status_configuration;

public class StatusConfigurationActivity extends BaseActivity {
	/**
	 * Used as the screen title when onCreate runs, so it must be assigned before launch.
	 */
	static String titleString="";
	private static int id;
	/**
	 * Must be set before onCreate runs, because the loop there reads it without a null check.
	 */
	private static String[] flags;
	private static String actions;
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_status_configuration);
        setTitle(titleString);
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        // Only the WEIGHT and COMMENT flags reveal a field. Any other flag leaves the layout
        // unchanged.
        for (String flag : flags) {
        	Orders_transport_status_configuration.Flag flg=Orders_transport_status_configuration.Flag.create(flag);
        	
        	switch (flg) {
        		case WEIGHT:
        			EditText weightEditText=(EditText)findViewById(R.id.weightEditText);
        			weightEditText.setVisibility(View.VISIBLE);
        			break;
        		case COMMENT:
        			EditText descriptionEditText=(EditText)findViewById(R.id.descriptionEditText);
        			descriptionEditText.setVisibility(View.VISIBLE);
        			break;
        		default:
        			break;
        			
        	}
        }
        
        
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
       
        return true;
    }
 
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	 switch (item.getItemId()) {
         case android.R.id.home: 
           onBackPressed();
           break;
         default:
        	 break;
    	 }
    	 
    	return true;
    }
    
    public void onClick(View v)
    {
    	EditText descContrl=(EditText)findViewById(R.id.descriptionEditText);
    	String description=descContrl.getText().toString().trim();
    	
    	EditText weightContrl=(EditText)findViewById(R.id.weightEditText);
    	String weight=weightContrl.getText().toString().trim();
    	
    	// Both fields are read even when hidden, and a hidden field passes its current trimmed
    	// text. Null is passed as the fourth argument.
    	OrderDetailsActivity.OrderSectionFragment.changeStatus(StatusConfigurationActivity.id, description, weight, null);
    	
    	// With null or empty actions the screen closes after the change; otherwise it stays open.
    	if (StatusConfigurationActivity.actions==null || StatusConfigurationActivity.actions.equals(""))
    	{
    		onBackPressed();
    	}
    	
    }

	public static void setFlags(String[] flags) {
		StatusConfigurationActivity.flags = flags;
	}

	public static void setActions(String actions) {
		StatusConfigurationActivity.actions = actions;
	}

	public static void setId(int id) {
		StatusConfigurationActivity.id = id;
	}

	


}
