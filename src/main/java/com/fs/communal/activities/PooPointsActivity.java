package com.fs.communal.activities;


public class PooPointsActivity extends BaseFragmentActivity {
	public static int schedule_id;
}
