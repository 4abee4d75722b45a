package com.fs.communal.activities;

import android.app.Activity;

public class MenuActivity extends BaseActivity {
	public static void logout(final Activity activity) {
	}
}
