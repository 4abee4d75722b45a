/*
 * Shows, for one chat partner named in the intent, one row per conversation date, with that date's
 * last message and who wrote it, in descending key order. Tapping a row opens ArchiveTalkActivity
 * with the partner and the tapped date text. Back always goes to ChatActivity rather than simply
 * closing this screen.
 */
package com.fs.communal.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanix.chat.ArchiveAdapter;
import com.renvanix.chat.LastMsg;
import com.renvanix.db.Messages;
import com.renvanix.helpers.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ArchiveActivity extends BaseActivity {

	/** Bundle opcja zawierajaca data rozmowy. */
	public final static String TALK_DT = "talkDT";

	/** Id rozmówcy. */
	int talkerId;
	/** Nazwa rozmówcy. */
	String talkerName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		talkerName = intent.getStringExtra("senderName");
		// Becomes -1 when the extra is missing.
		talkerId = intent.getIntExtra("senderID", -1);
		setTitle(getString(R.string.archive) + " - " + talkerName);
		// Map keyed by conversation date string, each entry holding that date's last message.
		HashMap<String, LastMsg> messages = Messages.GetDateSendMessages(
				talkerId, Config.currentUser.id);
		String[] datesString = new String[messages.size()];
		List<String> dateKeys = new ArrayList<String>(messages.keySet());
		// Sorting then reversing gives descending string order, so keys a, c, b end up as c, b, a;
		// rows are newest first only if the key format sorts by time.
		Collections.sort(dateKeys);
		Collections.reverse(dateKeys);
		dateKeys.toArray(datesString);

		String senders[] = new String[messages.size()];
		String messageTexts[] = new String[messages.size()];
		int i = 0;
		for (String item : datesString) {
			LastMsg message = messages.get(item);
			messageTexts[i] = message.Message;
			// A message not written by the partner is labelled with the "I" string.
			if (message.WriterId != talkerId)
				senders[i] = getString(R.string.I);
			else
				senders[i] = talkerName;
			i++;
		}
		final ListView listViewArchive = (ListView) findViewById(R.id.listViewArchive);
		listViewArchive.setDividerHeight(0);
		listViewArchive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goToArchiveTalk(view);
			}
		});
		ArchiveAdapter archiveAdapter = new ArchiveAdapter(this, senders,
				datesString, messageTexts);
		listViewArchive.setAdapter(archiveAdapter);
	}

	@Override
	public void onBackPressed() {
		// Launches ChatActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above
		// an existing ChatActivity in the task instead of closing only this one.
		Intent intent = new Intent(Config.getVisibleActivity(),
				ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void goToArchiveTalk(View view) {
		Intent intent = new Intent(this, ArchiveTalkActivity.class);
		intent.putExtra("senderName", talkerName);
		intent.putExtra("senderID", talkerId);
		// Reads the date from the row's second child, so this depends on the row layout that
		// ArchiveAdapter builds; that text becomes the key ArchiveTalkActivity queries with.
		TextView dateTime = (TextView) ((RelativeLayout) view).getChildAt(1);
		intent.putExtra(ArchiveActivity.TALK_DT, dateTime.getText().toString());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_archive, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home goes through onBackPressed, so it also ends on ChatActivity.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
