/*
 * A chat screen for talking to one person, whose id and name come from the launching intent. Each
 * onResume calls Refresh, which rebuilds the list from Messages.getUnreadedMessages and starts a
 * task that marks unread incoming messages as read. Pressing enter, or a newline appearing in the
 * input, calls sendMessage. sendMessage shows the text at once through showMsg, then hands it to
 * SendMessages.send. Going back returns to ChatActivity, and the menu can start a call, SMS or
 * e-mail to the same person.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.chat.SendMessages;
import com.renvanix.chat.TalkAdapter;
import com.renvanix.chat.TalkBean;
import com.renvanix.db.Messages;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;
import com.renvanix.helpers.MyNetworkInfo;
import com.renvanix.threads.ActivityThreadTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TalkActivity extends BaseActivity {

	/**
	 * Stays -1 when the intent has no senderID extra.
	 */
	private int talkerId = -1;
	private String talkerName = "";
	TalkAdapter adapter;
	List<TalkBean> talkBeans;

	public String getTalkerName() {
		return talkerName;
	}

	public int getTalkerID() {
		return talkerId;
	}
	
	@Override
	public void onBackPressed() {
		// Back always goes to ChatActivity. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in
		// the task and removes the activities above it.
		Intent intent = new Intent(Config.getVisibleActivity(),
				ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_talk1);
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		this.talkerName = intent.getStringExtra("senderName");
		this.talkerId = intent.getIntExtra("senderID", -1);
		setTitle(this.talkerName);

		EditText edit_message = (EditText)findViewById(R.id.edit_message);
		edit_message.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// This catches a newline that gets into the text without passing through onKey.
				// sendMessage trims the newline away. Its setText("") fires this watcher again,
				// but the empty text holds no newline, so it does not loop.
				if (s.toString().contains("\n")) {         

					sendMessage();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			
			}

			@Override
			public void afterTextChanged(Editable s) {}

		});
		
		edit_message.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
		          switch (keyCode)
		          {
		            case KeyEvent.KEYCODE_ENTER:		    
		            	sendMessage();
		              return true;
		            default:
		              break;
		          }
		        }
		        return false;
		    }
		});
	}

	public void Refresh() {
		// Each Refresh replaces both the list and the adapter, so showMsg works on whichever pair
		// the latest Refresh built.
		talkBeans = new ArrayList<TalkBean>();
		List<Messages> messagesList = Messages.getUnreadedMessages(talkerId,
				Config.currentUser.id);

		// A message whose sender id matches the current user is labelled with the "I" string; any
		// other message gets the talker's name.
		if (messagesList.size() > 0)
			for (Messages item : messagesList) {
				String senders = "";
				if (item.nadawca_id == Config.currentUser.id)
					senders = getString(R.string.I);
				else
					senders = talkerName;
				String messages = item.message;
				
				String dateTimes = Helper.getDateTimeString(item.data_wyslania);
				TalkBean talkBean = new TalkBean(senders, dateTimes, messages);
				talkBeans.add(talkBean);
				
				// Set Messages as Read
				setMsgAsRead(item);
			}

		adapter = new TalkAdapter(this,
				R.layout.talk_row, talkBeans);

		adapter.setNotifyOnChange(true);

		ListView talkListView = (ListView) findViewById(R.id.listViewTalk);

		talkListView.setDividerHeight(0);
		talkListView.setAdapter(adapter);
	}

	private void setMsgAsRead(final Messages message) {

		// Only incoming messages with no read date are marked; the current user's own messages are
		// skipped.
		if (message.nadawca_id != Config.currentUser.id
				&& message.data_odczytu == null) {
			ActivityThreadTask<TalkActivity, Void, Messages, Void> setAsReadTH = new ActivityThreadTask<TalkActivity, Void, Messages, Void>(
					this) {
				@Override
				protected Void doInBackground(Messages... messages) {
					messages[0].setAsRead();
					return null;
				}
			};
			// The single message is wrapped in an array and reaches doInBackground as messages[0].
			setAsReadTH.runTask(new Messages[]{message});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_talk, menu);
		return true;
	}

	public void sendMessage() {

		EditText edit_message = (EditText) findViewById(R.id.edit_message);
		// Blank or whitespace-only input does nothing, and the field is not cleared.
		if (!edit_message.getText().toString().trim().equals("")) {
			// The toast only tells the user what happens. In both cases the message is shown and
			// passed to SendMessages.
			if (MyNetworkInfo.isConnected())
			{
				Helper.showToast(this,
						getString(R.string.sendingMsg),true);
			}else
			{
				Helper.showToast(this,
						getString(R.string.sentLater),true);
			}
			// One timestamp string is used both for the local display, after conversion to a Date,
			// and for the send call.
			String date=Config.GetCurrentTimeString();
			Date sendDate=Helper.convertToType(date, Date.class);
			showMsg(getString(R.string.I),
					edit_message.getText().toString().trim(), sendDate);
			
			SendMessages
					.send(edit_message.getText().toString().trim(),
							this.talkerId, date, this);
			edit_message.setText("");
		}
	}

	/**
	 * Needs talkBeans and adapter from Refresh, which onResume provides. A message dated today
	 * shows getDateTimeString. A message from any other day shows its date and time on two lines,
	 * compared through getDateString.
	 */
	public void showMsg(String sender, String txt, Date dateTime)
	{
		Date currentDate=Config.GetCurrentTime();
		
		if (!Helper.getDateString(dateTime).equals(Helper.getDateString(currentDate)))
		{
			talkBeans.add(new TalkBean(sender, Helper.getDateString(dateTime)+"\n"+Helper.getTimeString(dateTime), txt));
		}
		
		else
		{
			talkBeans.add(new TalkBean(sender, Helper.getDateTimeString(dateTime), txt));
		}
		
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Builds a TextView with a transparent background that shows its own text through
	 * Helper.showToastAsync when tapped.
	 */
	private TextView CreateTextView(String txt, int txtColor) {
		final TextView textView = new TextView(this);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(txtColor);
		textView.setText(txt);
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				Helper.showToastAsync(tv.getText().toString());
			}
		});

		return textView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent = null;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_call:
			// The call and SMS intents are started below, and a failure shows notAvailable. E-mail
			// goes through a chooser and returns early, outside that try.
			intent = ChatActivity.ChatSectionFragment.callToTalker(talkerId);
			break;
		case R.id.menu_sms:
			intent = ChatActivity.ChatSectionFragment.smsToTalker(talkerId);
			break;
		case R.id.menu_email:
			intent = ChatActivity.ChatSectionFragment.emailToTalker(talkerId);
			startActivity(Intent.createChooser(intent,
					getString(R.string.sendEmail) + "..."));
			return true;
		default:
			break;
		}
		if (intent != null)
			try {
				startActivity(intent);
			} catch (Exception e) {
				Helper.showToast(Config.getVisibleActivity(),
						Config.getVisibleActivity().getString(
								R.string.notAvailable));
			}

		return true;
	}
}
