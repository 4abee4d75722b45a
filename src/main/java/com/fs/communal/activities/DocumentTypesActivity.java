package com.fs.communal.activities;


public class DocumentTypesActivity extends BaseActivity {
	public static int currentDocTypeId = -1;
}
