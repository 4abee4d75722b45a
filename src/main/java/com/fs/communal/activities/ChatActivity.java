package com.fs.communal.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class ChatActivity extends BaseFragmentActivity {
	public void Refresh() {
	}

	public static class ChatSectionFragment extends Fragment {
		public static Intent callToTalker(int talkerId) {
			return null;
		}

		public static Intent smsToTalker(int talkerId) {
			return null;
		}

		public static Intent emailToTalker(int talkerId) {
			return null;
		}

		public static void setCharIndex(String charIndex) {
		}
	}
}
