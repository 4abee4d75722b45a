package com.fs.communal.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.chat.ChatAdapter;
import com.renvanix.chat.Contact;
import com.renvanix.chat.SideBar;
import com.renvanix.db.Messages;
import com.renvanix.db.Users;
import com.renvanix.db.Users_activities;
import com.renvanix.helpers.Config;
import com.renvanix.helpers.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Kontakty czatu: trzy zakladki (nowe wiadomosci, dyspozytorzy, kierowcy), kazda z lista
 * ChatAdapter i paskiem SideBar A-Z.
 */
public class ChatActivity extends BaseFragmentActivity implements
		ActionBar.TabListener {

	SectionsPagerAdapter mSectionsPagerAdapter;

	ViewPager mViewPager;

	/** Ostatnio wybrana zakladka; Refresh do niej wraca. */
	static Integer position = 0;

	/** Tytul ekranu dla kazdej zakladki. */
	static final int[] TITLES = { R.string.newMessages, R.string.dispatchers, R.string.drivers };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SideBar reads the resources of the visible screen while the pages are built.
		Config.setVisibleActivity(this);
		setContentView(R.layout.activity_chat);

		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(mSectionsPagerAdapter.getPageTitle(i))
					.setTabListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Config.setVisibleActivity(this);
		Refresh();
	}

	/**
	 * Setting the adapter again rebuilds the pages, so each list re-reads users, unread counts and
	 * online states. The pager then returns to the last selected tab.
	 */
	public void Refresh() {
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_chat, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.logout:
			MenuActivity.logout(this);
			break;
		}
		return true;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
		position = tab.getPosition();
		setTitle(TITLES[position]);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new ChatSectionFragment();
			Bundle args = new Bundle();
			// Section numbers are 1-based: page 0 gets 1.
			args.putInt(ChatSectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			ChatSectionFragment.primary = (ChatSectionFragment) object;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return getString(R.string.chat_section1).toUpperCase();
			case 1:
				return getString(R.string.chat_section2).toUpperCase();
			case 2:
				return getString(R.string.chat_section3).toUpperCase();
			}
			return null;
		}
	}

	/**
	 * Jedna zakladka: 1 - kontakty z nowymi wiadomosciami, 2 - dyspozytorzy (typ "D"),
	 * 3 - kierowcy (typ "K").
	 */
	public static class ChatSectionFragment extends Fragment {

		public static final String ARG_SECTION_NUMBER = "section_number";

		/** Zakladka widoczna w pagerze; setCharIndex pokazuje litere na niej. */
		static ChatSectionFragment primary;
		/** Litera wybrana na SideBar, pokazana nad lista. */
		TextView charView;
		/** Kontakt, dla ktorego otwarto menu kontekstowe. */
		static Users contextTalker;

		ChatAdapter adapter;

		public ChatSectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			int section = getArguments().getInt(ARG_SECTION_NUMBER);

			FrameLayout rootView = new FrameLayout(getActivity());
			final ListView listView = new ListView(getActivity());
			rootView.addView(listView);
			SideBar sideBar = new SideBar(getActivity());
			rootView.addView(sideBar, new FrameLayout.LayoutParams(
					(int) (30 * getResources().getDisplayMetrics().density),
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			charView = new TextView(getActivity());
			charView.setTextSize(60);
			charView.setTextColor(Color.GRAY);
			rootView.addView(charView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			List<Contact> contacts = getContacts(section);
			adapter = new ChatAdapter(getActivity(), R.layout.listview_chat_row, contacts);
			listView.setAdapter(adapter);
			sideBar.setListView(listView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					goToTalk(adapter.getItem(position).user, TalkActivity.class);
				}
			});
			registerForContextMenu(listView);
			return rootView;
		}

		/**
		 * Uzytkownicy danej zakladki z liczba nieprzeczytanych wiadomosci i stanem online,
		 * posortowani wg Contact.compareTo.
		 */
		static List<Contact> getContacts(int section) {
			String usrType = section == 2 ? "D" : section == 3 ? "K" : "";
			List<Users> users = Users.getUsers(Config.appContext, Config.currentUser.flota_id,
					Config.currentUser.firma_id, usrType);
			List<Contact> contacts = new ArrayList<Contact>();
			for (Users user : users) {
				Contact contact = new Contact();
				contact.user = user;
				contact.countNewMsg = Messages.getCountOfUnreadedMsg(user.id, Config.currentUser.id);
				contact.status = Users_activities.getActivities(user.id);
				// The new messages tab lists only contacts with unread messages.
				if (section != 1 || contact.countNewMsg > 0)
					contacts.add(contact);
			}
			Collections.sort(contacts);
			return contacts;
		}

		void goToTalk(Users user, Class<?> activityClass) {
			Intent intent = new Intent(getActivity(), activityClass);
			intent.putExtra("senderID", user.id);
			intent.putExtra("senderName", user.imie + " " + user.nazwisko);
			startActivity(intent);
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			contextTalker = ((ChatAdapter) ((ListView) v).getAdapter()).getItem(pos).user;
			menu.setHeaderTitle(contextTalker.imie + " " + contextTalker.nazwisko);
			getActivity().getMenuInflater().inflate(R.menu.chat_context_menu, menu);
		}

		@Override
		public boolean onContextItemSelected(MenuItem item) {
			// Every page gets the item; the talker is static, so the first page handles it.
			Intent intent = null;
			switch (item.getItemId()) {
			case R.id.menu_talk:
				goToTalk(contextTalker, TalkActivity.class);
				return true;
			case R.id.menu_archive:
				goToTalk(contextTalker, ArchiveActivity.class);
				return true;
			case R.id.menu_call:
				intent = callToTalker(contextTalker.id);
				break;
			case R.id.menu_sms:
				intent = smsToTalker(contextTalker.id);
				break;
			case R.id.menu_email:
				startActivity(Intent.createChooser(emailToTalker(contextTalker.id),
						getString(R.string.sendEmail) + "..."));
				return true;
			default:
				return super.onContextItemSelected(item);
			}
			if (intent != null)
				try {
					startActivity(intent);
				} catch (Exception e) {
					Helper.showToast(getActivity(), getString(R.string.notAvailable));
				}
			return true;
		}

		/** Numer telefonu rozmowcy; bez numeru pokazuje emptyMobilePhone i zwraca null. */
		static String getPhoneNumber(int talkerId) {
			Users user = Users.getUser(talkerId);
			if (user == null || user.phone_number == null || user.phone_number.trim().equals("")) {
				Helper.showToast(Config.getVisibleActivity(),
						Config.getVisibleActivity().getString(R.string.emptyMobilePhone));
				return null;
			}
			return user.phone_number.trim();
		}

		public static Intent callToTalker(int talkerId) {
			String phoneNr = getPhoneNumber(talkerId);
			return phoneNr == null ? null : BaseActivity.call(phoneNr);
		}

		public static Intent smsToTalker(int talkerId) {
			String phoneNr = getPhoneNumber(talkerId);
			return phoneNr == null ? null : new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNr));
		}

		/** Always an intent (the chooser needs one); without an e-mail the address is left empty. */
		public static Intent emailToTalker(int talkerId) {
			Users user = Users.getUser(talkerId);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			if (user != null && user.email != null)
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { user.email });
			return intent;
		}

		public static void setCharIndex(String charIndex) {
			if (primary != null && primary.charView != null)
				primary.charView.setText(charIndex);
		}
	}
}
