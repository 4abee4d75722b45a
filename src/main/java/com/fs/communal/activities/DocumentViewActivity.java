package com.fs.communal.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanix.db.DataSource;
import com.renvanix.db.Documents;
import com.renvanix.documents.IDocumentSendable;
import com.renvanix.helpers.Helper;

/**
 * Podglad dokumentu ustawionego przez setDocument: obraz, nazwa pliku i postep wysylania.
 */
public class DocumentViewActivity extends BaseActivity implements IDocumentSendable {
	static Documents document;

	ProgressBar progressBar;

	public static void setDocument(Documents document) {
		DocumentViewActivity.document = document;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_view);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setTitle(getString(R.string.documentView) + ": " + document.getType());

		TextView fileName = (TextView) findViewById(R.id.fileName);
		fileName.setText(Helper.getFileFullname(document.path));
		ImageView imgView = (ImageView) findViewById(R.id.imgView);
		imgView.setImageBitmap(document.getImage());
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setProgress(document.is_sent == 1 ? 100 : 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.document_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.itemSendAgain:
			// petla FTPClientServer wysle go ponownie
			document.is_sent = 0;
			new DataSource<Documents>(Documents.class).update(document);
			progressBar.setProgress(0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private boolean isUploading() {
		return DocumentsActivity.uploadingDocument != null && DocumentsActivity.uploadingDocument.id == document.id;
	}

	/**
	 * Called by FTPClientServer, also from its sending thread; only this document's upload shows.
	 */
	@Override
	public void setProgress(String progressComment, final int progress) {
		if (!isUploading())
			return;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}

	@Override
	public void setUploadingDocumentAsSent() {
		if (!isUploading())
			return;
		document.is_sent = 1;
		progressBar.setProgress(100);
	}
}
