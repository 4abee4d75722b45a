/*
 * Draws a vertical letter strip and scrolls the attached ListView to the section of the touched
 * letter. Each row is m_nItemHeight pixels tall, and onDraw uses the same height to place letters
 * that onTouchEvent uses to turn a touch's y into an index, so drawing and hit-testing line up.
 * setListView must be called before any touch arrives, since the list and its indexer come from
 * it. The chosen letter is also passed to ChatSectionFragment.setCharIndex and cleared when the
 * finger lifts.
 */
package com.renvanix.chat;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.fs.communal.activities.ChatActivity;
import com.fs.communal.activities.R;
import com.renvanix.helpers.Config;

public class SideBar extends View {
	private char[] indexChars;
	private final int m_nItemHeight = 23;
	private char beforeChar = ' ';
	private ListView list;
	private SectionIndexer sectionIndexer = null;
	private Context context;
	private char[] all; //holds all letters

	public SideBar(Context context) {
		super(context);
		init(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	private void init(Context context) {
		// The letter set is chosen once, from the visible activity's orientation at construction
		// time, and landscape uses a shorter set with '.' placeholders.
		all = 
			new char[] {'A','B','C','D','E','F','G','H','I','J','K','L',
		        'M','N','O','P','R','S','T','U','W','Y','Z'};
		//in portrait mode actually I use all char
		//in landacape should be short
		if (Configuration.ORIENTATION_PORTRAIT == Config.getVisibleActivity().getResources().getConfiguration().orientation) {
			indexChars = all;
		} else {
			indexChars = 
				new char[] {'A','B','C','.','I','J','K','L',
			        'M','N','.','S','T','.','Z'};
		}
		setBackgroundColor(getResources().getColor(R.color.aqua));
		this.context = context;
	}

	public void setListView(ListView _list) {
		list = _list;
		sectionIndexer = (SectionIndexer) _list.getAdapter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ChatActivity chatActivity = (ChatActivity) Config.getVisibleActivity();
		super.onTouchEvent(event);
		int y = (int) event.getY();
		// Integer division maps y to a row: y=100 gives 4, which is 'E' in portrait and 'I' in
		// landscape. A y outside the strip is clamped to the first or last row.
		int idx = y / m_nItemHeight;
		if (idx >= indexChars.length) {
			idx = indexChars.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			if (sectionIndexer == null) {
				// This retries the lookup because the cast in setListView yields null if the list
				// had no adapter at that time.
				sectionIndexer = (SectionIndexer) list.getAdapter();
			}
			
			// A placeholder row takes the touch without moving the list.
			if (indexChars[idx] == '.') {
				return true;
			}
			
			setSelection(idx, indexChars);
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ChatActivity.ChatSectionFragment.setCharIndex("");
		}
		return true;
	}

	private void setSelection(int idx, char[] alphabet) {
		// The char widens to its code, so the indexer receives 65 for 'A', and a result of -1
		// leaves the list where it is.
		int position = sectionIndexer.getPositionForSection(alphabet[idx]);
		ChatActivity.ChatSectionFragment.setCharIndex(String.valueOf(alphabet[idx]));
		if (position != -1) {
			list.setSelection(position);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(25);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < indexChars.length; i++) {
			// The baselines sit at the bottom of each row, at 23, 46, 69 and so on.
			canvas.drawText(String.valueOf(indexChars[i]), widthCenter, m_nItemHeight + (i * m_nItemHeight), paint);
		}
		super.onDraw(canvas);
	}
}
