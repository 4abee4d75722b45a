package com.fs.communal.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvanix.db.Doc_types;
import com.renvanix.documents.DocTypeAdapter;

/**
 * Wybor typu dokumentu (doc_types floty i firmy). The chosen id is left in currentDocTypeId and
 * the screen returns RESULT_OK.
 */
public class DocumentTypesActivity extends BaseActivity {
	public static int currentDocTypeId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_types);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.chooseDocumentType));

		ListView listView = (ListView) findViewById(R.id.listViewDocTypes);
		listView.setAdapter(new DocTypeAdapter(this, R.layout.doc_type_row, Doc_types.getTypes()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// DocTypeAdapter taguje wiersz id typu
				currentDocTypeId = (Integer) view.getTag();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
