package com.fs.communal.activities;

import com.renvanix.db.Documents;

public class DocumentViewActivity extends BaseActivity {
	public static void setDocument(Documents document) {
	}
}
