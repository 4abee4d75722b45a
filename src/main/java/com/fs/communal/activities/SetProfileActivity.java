package com.fs.communal.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.DataSource;
import com.renvanix.db.Synchronization_profiles;
import com.renvanix.helpers.Config;
import com.renvanix.settings.ProfileRowBean;
import com.renvanix.settings.SetProfileAdapter;

import java.util.Date;

/**
 * Wybor okresu historii dla wiersza profilu, ktory zakladka Profile ustawia w profileRowBean.
 */
public class SetProfileActivity extends BaseActivity {
	public static ProfileRowBean profileRowBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_profile);

		ListView listView = (ListView) findViewById(R.id.listViewSetProfile);
		listView.setAdapter(new SetProfileAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tag wiersza to okres w minutach
				int minutes = (Integer) view.getTag();
				if (profileRowBean.id != -1) {
					Synchronization_profiles.setProfiles(profileRowBean.id, minutes);
				} else {
					// Wiersz z default_periods: profilu jeszcze nie ma, dodajemy go dla tej grupy i typu
					DataSource<Synchronization_profiles> data = new DataSource<Synchronization_profiles>(Config.appContext, Synchronization_profiles.class);
					Synchronization_profiles profile = new Synchronization_profiles();
					profile.id = data.getMinIndex() - 1;
					profile.group_id = profileRowBean.groupSymbol.equals("MSG") ? 1 : 2;
					profile.typ = profileRowBean.synchProfile;
					profile.minutes_past = minutes;
					profile.user_id = Config.currentUser.id;
					profile.terminal_id = Config.GetValue("terminal_id");
					profile.save_date = new Date();
					data.insert(profile);
				}
				finish();
			}
		});
	}
}
