/*
 * Builds chat contact rows from a contact list: a status icon, the full name, the unread count,
 * and a badge shown when that count is above zero. It also indexes rows by the upper-cased first
 * letter of the first name for section jumps.
 */
package com.renvanix.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fs.communal.activities.R;

import java.util.List;

/**
 * Klasa odpowiedzialna za wyświetlanie kontaktow w glownym Chacie
 */
public class ChatAdapter extends ArrayAdapter<Contact> implements SectionIndexer {
	private List<Contact> contactsArray;
	private Context context;
	/**
	 * Overwritten with each row's name as it is drawn, so it holds the last row built, not a
	 * chosen one.
	 */
	public String currentTalker = "";

	public ChatAdapter(Context context, int textViewResourceId,
			List<Contact> arr) {
		super(context, textViewResourceId, arr);
		contactsArray = arr;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A new row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(R.layout.listview_chat_row, null);
		try {
			ImageView statusImageView = (ImageView) row
					.findViewById(R.id.quickContactBadge1);
			// Icon errors are caught so the row still gets its name and count.
			switch (contactsArray.get(position).status) {
			case Inactive:
				statusImageView.setImageDrawable(row.getResources().getDrawable(
						R.drawable.uzytkownik_inactive));
				break;
			case Active:
				statusImageView.setImageDrawable(row.getResources().getDrawable(
						R.drawable.uzytkownik_1a));
				break;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		String talkerName = contactsArray.get(position).user.imie + " "
				+ contactsArray.get(position).user.nazwisko;
		this.currentTalker = talkerName;
		// The unread count drives both the number text and the badge below.
		int count = contactsArray.get(position).countNewMsg;

		TextView textViewNewMsg = (TextView) row
				.findViewById(R.id.textViewNewMsg);
		if (count > 0) {
			textViewNewMsg.setText(String.valueOf(count));
		} else {
			textViewNewMsg.setText("");
		}

		TextView textView = (TextView) row.findViewById(R.id.textView);
		textView.setText(talkerName);
		textView.setTag(contactsArray.get(position).user.id);

		if (count > 0) {
			// The badge is only made visible here; rows without unread messages keep the layout's
			// default visibility.
			ImageView imageViewNewMsg = (ImageView) row
					.findViewById(R.id.newMsgCount);
			imageViewNewMsg.setVisibility(View.VISIBLE);
		}

		return row;
	}

	/**
	 * SideBar passes the letter itself (its char code) as the section. Returns the first row whose
	 * name starts with that letter, or -1 when none does.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < contactsArray.size(); i++) {
			if (getSectionForPosition(i) == section)
				return i;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String name = contactsArray.get(position).user.imie;
		// For "anna" this gives 'A', 65; a null or empty first name gives ' ', 32.
		return name == null || name.length() == 0 ? ' ' : Character.toUpperCase(name.charAt(0));
	}

	/** The sections are letters named by their char codes, so there is no list of them. */
	@Override
	public Object[] getSections() {
		return null;
	}
}
