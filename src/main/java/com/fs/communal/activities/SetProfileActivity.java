package com.fs.communal.activities;

import com.renvanix.settings.ProfileRowBean;

public class SetProfileActivity extends BaseActivity {
	public static ProfileRowBean profileRowBean;
}
