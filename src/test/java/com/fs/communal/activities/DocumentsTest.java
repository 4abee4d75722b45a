package com.fs.communal.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanix.db.DataSource;
import com.renvanix.db.Doc_types;
import com.renvanix.db.Documents;
import com.renvanix.db.Users;
import com.renvanix.helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	/** The device's media store: starting the capture intent asks it to scan the output file. */
	public static class MediaStoreHost extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String m, String path, Bundle e) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void signedIn() {
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		Config.Initialize(RuntimeEnvironment.getApplication());
		Config.SetValue("terminal_id", "77");
		Config.SetValue("flota_id", "5");
		Config.SetValue("firma_id", "38");
		Users u = new Users();
		u.id = 3;
		u.login = "jkowalski";
		Config.currentUser = u;
		Doc_types t = new Doc_types();
		t.id = 2;
		t.type = "Protokol odbioru";
		t.flota_id = 5;
		t.firma_id = 38;
		new DataSource<Doc_types>(Doc_types.class).insert(t);
	}

	/** Menu "take photo" of the list, first document type, camera answers resultCode. */
	static void addPhoto(DocumentsActivity docs, int cameraResult) throws Exception {
		shadowOf(docs).clickMenuItem(R.id.action_take_photo);
		IntentForResult typesReq = shadowOf(docs).getNextStartedActivityForResult();
		DocumentTypesActivity types = Robolectric.buildActivity(DocumentTypesActivity.class, typesReq.intent).setup().get();
		ListView list = (ListView) types.findViewById(R.id.listViewDocTypes);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
		shadowOf(docs).receiveResult(typesReq.intent, Activity.RESULT_OK, null);

		IntentForResult photoReq = shadowOf(docs).getNextStartedActivityForResult();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoReq.intent).setup().get();
		IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (cameraResult == Activity.RESULT_OK) {
			try (FileOutputStream f = new FileOutputStream(out.getPath())) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
			}
		}
		shadowOf(photo).receiveResult(camera.intent, cameraResult, null);
		assertTrue(photo.isFinishing());
		shadowOf(docs).receiveResult(photoReq.intent, shadowOf(photo).getResultCode(), null);
	}

	@Test
	public void photoAddedWithTypeStandsInList() throws Exception {
		DocumentsActivity docs = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
		addPhoto(docs, Activity.RESULT_OK);

		List<Documents> all = new DataSource<Documents>(Documents.class).getAll();
		assertEquals(1, all.size());
		Documents d = all.get(0);
		assertEquals(2, d.doc_type_id);
		assertEquals(PhotoActivity.currentPhotoPath, d.path);
		assertTrue(new File(d.path).length() > 0);
		ListView list = (ListView) docs.findViewById(R.id.listView_documents);
		assertEquals(1, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewDocumentName);
		assertEquals("Protokol odbioru " + d.id, name.getText().toString());
	}

	@Test
	public void photoCancelledInCameraAddsNothing() throws Exception {
		DocumentsActivity docs = Robolectric.buildActivity(DocumentsActivity.class).setup().get();
		addPhoto(docs, Activity.RESULT_CANCELED);

		assertEquals(0, new DataSource<Documents>(Documents.class).getAll().size());
		assertFalse(new File(PhotoActivity.currentPhotoPath).exists());
		assertEquals(0, ((ListView) docs.findViewById(R.id.listView_documents)).getAdapter().getCount());
	}
}
