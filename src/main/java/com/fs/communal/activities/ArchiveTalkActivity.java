/*
 * Shows every message of one archived conversation, chosen by partner id and the date text passed
 * under TALK_DT. Each message is labelled with "I" or the partner name and its send time, and the
 * list is drawn in two custom colours.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.renvanix.chat.ArchiveAdapter;
import com.renvanix.db.Messages;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.List;

public class ArchiveTalkActivity extends ArchiveActivity {

	private int partnerId;
	private String partnerName, talkDT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate runs first and builds its whole date list from the same extras; the
		// setContentView below then replaces that layout with a new one.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		partnerName = intent.getStringExtra("senderName");
		partnerId = intent.getIntExtra("senderID", -1);
		talkDT = intent.getStringExtra(ArchiveActivity.TALK_DT);
		setTitle(partnerName + " - " + talkDT);

		// Messages are shown in the order Messages.getMessages returns them, and all three arrays
		// are filled by the same index.
		List<Messages> talkMessages = Messages.getMessages(
				Config.currentUser.id, partnerId, talkDT);
		String senders[] = new String[talkMessages.size()];
		String messageTexts[] = new String[talkMessages.size()];
		String dates[] = new String[talkMessages.size()];
		int i = 0;
		for (Messages message : talkMessages) {
			// Here the sender is compared with the current user, while the parent compares the
			// writer with the partner.
			if (message.nadawca_id == Config.currentUser.id)
				senders[i] = getString(R.string.I);
			else
				senders[i] = partnerName;
			messageTexts[i] = message.message;
			dates[i] = Helper.getTimeString(message.data_wyslania);
			i++;
		}
		final ListView listViewArchive = (ListView) findViewById(R.id.listViewArchive);
		listViewArchive.setDividerHeight(0);
		ArchiveAdapter archiveAdapter = new ArchiveAdapter(this, senders,
				dates, messageTexts, Color.rgb(16, 78, 139),
				Color.rgb(16, 78, 188));
		listViewArchive.setAdapter(archiveAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_archive_talk, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// onBackPressed is inherited, so Home returns to ChatActivity, not to the date list.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
