package com.fs.communal.activities;


public class PooRoutesActivity extends BaseActivity {
	public void WaitForChange() {
	}
}
