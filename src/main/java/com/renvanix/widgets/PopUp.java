/*
 * Shows a popup with counts of new orders and new messages, plus buttons that open the route
 * transport screen or the chat screen. Both buttons start their activity from
 * Config.getVisibleActivity, reset BaseActivity's counters and then call Close. The static
 * isShowing flag is shared by all instances: it is set when a popup is built and cleared by Close.
 */
package com.renvanix.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fs.communal.activities.BaseActivity;
import com.fs.communal.activities.ChatActivity;
import com.fs.communal.activities.R;
import com.fs.communal.activities.RouteTransportActivity;
import com.renvanix.helpers.Config;

public class PopUp extends Dialog {
	public static boolean isShowing = false;
	public PopUp(Context context){
	    super(context, R.style.popUpDialog);
	    this.setContentView(R.layout.popup_layout);
	    isShowing = true;
	    this.setCanceledOnTouchOutside(true);
	    
	    Button button = (Button)findViewById(R.id.buttonOrder);
	    button.setOnClickListener(new View.OnClickListener() {   
	        public void onClick(View v) {
	 
	        goToOrdersActivity();
	        Close();
	        }
	    });
	    Button button1 = (Button)findViewById(R.id.buttonChat);
	    button1.setOnClickListener(new View.OnClickListener() {   
	        public void onClick(View v) {
	 
	        goToChatActivity();
	        Close();
	        }
	    });
	}
	
	/**
	 * Each label is the localized string from the visible activity, then a space, then the count.
	 * For example, a value of 3 gives the new-orders string followed by " 3".
	 */
	public void setMessages(int newOrders,int newMsgs){
	    TextView textView = (TextView)findViewById(R.id.textNewOrders);
	    textView.setText(Config.getVisibleActivity().getString(R.string.newOrders)+" "+newOrders);
	    TextView textViewNewMsg = (TextView)findViewById(R.id.textNewMessages);
	    textViewNewMsg.setText(Config.getVisibleActivity().getString(R.string.newMsg)+" "+newMsgs);
	}
	
	public void goToOrdersActivity() {
		
		// look for the activity which is visible to user
		Activity activity = Config.getVisibleActivity();

		Intent intent = new Intent(activity, RouteTransportActivity.class);
		activity.startActivity(intent);

		// The counters are reset only after the new activity has been started.
		BaseActivity.resetCounters();
	}

	public void goToChatActivity() {
		
		// look for the activity which is visible to user
		Activity activity = Config.getVisibleActivity();

		Intent intent = new Intent(activity, ChatActivity.class);
		activity.startActivity(intent);

		BaseActivity.resetCounters();
	}
	/**
	 * The shared flag is cleared before dismiss, so it is already false once the popup closes
	 * through either button.
	 */
	public void Close(){
		isShowing = false;
		this.dismiss();
	}
	
}
