/*
 * Sends one chat message to the server on a background thread and stores a local copy. send packs
 * the sender, recipient, text, thread slot and date into a String array and hands it to
 * ActivityThreadTask. doInBackground starts a separate Thread that sends the payload through
 * ClientTCP as SEND_MSG, and shows a toast on the visible activity when the reply reports success.
 * doInBackground then returns the same array, and onPostExecute saves it through
 * Messages.saveMessages without waiting for the server reply.
 */
package com.renvanix.chat;

import android.util.Log;

import com.fs.communal.activities.R;
import com.fs.communal.activities.TalkActivity;
import com.renvanix.baseclienttest.BaseClientServerAndroid;
import com.renvanix.clientTCP.ClientTCP;
import com.renvanix.db.Messages;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.threads.ActivityThreadTask;

import java.util.ArrayList;
import java.util.Date;

public class SendMessages {
	
	  public static void send(String msg, int talkerId, String dateSend, TalkActivity talkActivity) {

		  ActivityThreadTask<TalkActivity, Void, String, ArrayList<Object>> activityThreadTask =
		    new ActivityThreadTask<TalkActivity, Void, String, ArrayList<Object>>(talkActivity) {
		   
		   @Override
		   protected ArrayList<Object> doInBackground(String... params) {
		    
		    ClientTCP clientTCP = ClientTCP.getInstance();
		    
		    try {
		     //  Message format:"Sender_id;Resipient_id;Message;MsgDate;thread_id"
		     if (params[3].equals("0")) {
		      
		      Thread sendMsgTh = new Thread(new Runnable() {
		        
		       @Override
		       public void run() {
		        if (clientTCP.send("SEND_MSG", params[0] + ";" + params[1] + ";" + BaseClientServerAndroid.MyConvert(params[2]) + ";" + 
		        			params[4], true).success)
		        Config.getVisibleActivity().runOnUiThread(new Runnable() {
		         
		         @Override
		         public void run() {
		          Helper.showToast(Config.getVisibleActivity(), Config.getVisibleActivity().getString(R.string.sendMsg), true);
		         }
		        });
		       }
		      });
		      sendMsgTh.start();
		      
		     } else {
		      Thread sendMsgTh = new Thread(new Runnable() {
		        
		       @Override
		       public void run() {
		        // This is the same payload with the thread id appended as the fifth field, which
		        // matches the format comment above.
		        if (clientTCP.send("SEND_MSG", params[0] + ";" + params[1] + ";" + BaseClientServerAndroid.MyConvert(params[2]) + ";" + 
		        			params[4] + ";" + params[3], true).success)
		        Config.getVisibleActivity().runOnUiThread(new Runnable() {
		         
		         @Override
		         public void run() {
		          Helper.showToast(Config.getVisibleActivity(), Config.getVisibleActivity().getString(R.string.sendMsg), true);
		         }
		        });
		       }
		      });
		      sendMsgTh.start();
		     }
		     
		    } catch (Exception e) {
		     if (e != null && e.getMessage() != null) {
		      Log.d("EXC", e.getMessage());
		     }
		     
		    }
		    
		    // Index 0 is always true, and index 1 is the original params array, which
		    // onPostExecute reads back by casting.
		    ArrayList<Object> output = new ArrayList<Object>();
		    output.add(true);
		    output.add(params);
		    return output;
		   }
		   
		   @Override
		   protected void onPostExecute(TalkActivity object, ArrayList<Object> result) {
		    super.onPostExecute(object, result);
		    
		    //the message content is in params[2]
		    String paramStrings[] = (String[])result.get(1);
		    // The ids parse back with Integer.valueOf because send built them from ints, and the
		    // date string is turned into a Date by Helper.convertToType and then cast.
		    Messages.saveMessages(
	    		 Integer.valueOf(paramStrings[0]), //senderID
	    		 Integer.valueOf(paramStrings[1]), //recID
	    		 paramStrings[2].replace("'","'"), 
	    		 (Date)Helper.convertToType(paramStrings[4], Date.class), //date and time
	    		 null);
		   }
		  };
		   
		  // The array order is fixed as sender id, recipient id, text, thread id and date, and
		  // both the payload builder and onPostExecute read these indexes.
		  activityThreadTask.runTask(
		    new String[] {String.valueOf(Config.currentUser.id), String.valueOf(talkerId), 
		    msg, "0", dateSend});
		  
	 }
}
