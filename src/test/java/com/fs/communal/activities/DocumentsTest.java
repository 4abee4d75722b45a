/*
 * Checks the documents screen end to end. A photo taken through the type list and the camera
 * becomes a Documents row, is uploaded to the FleetServer from ServerFixture and is registered
 * with SEND_DOCUMENT. Camera and media store are simulated: MediaStoreHost answers under
 * MediaStore's authority, and addPhoto writes a small JPEG where the capture intent asks. The
 * helpers chain the screens by building each started activity and feeding results back in the
 * order the app expects: type, then photo, then camera. Two tests create documents directly to
 * reach the upload loop's edge cases.
 */
package com.fs.communal.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fs.communal.testsupport.ServerFixture;
import com.fs.communal.testsupport.SignIn;
import com.renvanix.db.DataSource;
import com.renvanix.db.Documents;
import com.renvanix.helpers.Config;

import fleetserver.FleetServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

	/** The device's media store: starting the capture intent asks it to scan the output file. */
	public static class MediaStoreHost extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns the path argument as a file URI under EXTRA_STREAM; the method name and the
		 * extras are ignored.
		 */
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

	FleetServer server;

	@Before
	public void setUp() {
		// Registered before any screen starts, so the capture step finds a provider.
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		server = ServerFixture.setUp();
	}

	/** Menu "take photo" of the list, second document type, camera answers resultCode. */
	static void addPhoto(DocumentsActivity docs, int cameraResult) throws Exception {
		shadowOf(docs).clickMenuItem(R.id.action_take_photo);
		// Each step is started for a result, so the helper builds the started screen itself and
		// hands its result back.
		IntentForResult typesReq = shadowOf(docs).getNextStartedActivityForResult();
		DocumentTypesActivity types = Robolectric.buildActivity(DocumentTypesActivity.class, typesReq.intent).setup().get();
		ListView list = (ListView) types.findViewById(R.id.listViewDocTypes);
		// Row 1, the second type, is clicked; it must end the type screen with RESULT_OK, and that
		// result goes back with no data intent.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
		shadowOf(docs).receiveResult(typesReq.intent, Activity.RESULT_OK, null);

		IntentForResult photoReq = shadowOf(docs).getNextStartedActivityForResult();
		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoReq.intent).setup().get();
		IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The output path comes from EXTRA_OUTPUT. On success a 40×30 JPEG is written there, and
		// its width of 40 is checked later in the viewer.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (cameraResult == Activity.RESULT_OK) {
			try (FileOutputStream f = new FileOutputStream(out.getPath())) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
			}
		}
		// PhotoActivity must finish on any camera result, and its own result code is passed on to
		// the documents screen.
		shadowOf(photo).receiveResult(camera.intent, cameraResult, null);
		assertTrue(photo.isFinishing());
		shadowOf(docs).receiveResult(photoReq.intent, shadowOf(photo).getResultCode(), null);
	}

	/** The driver signs in; Documents is the 4th entry of a driver's menu. */
	static DocumentsActivity openDocuments() {
		// Waits for the upload service before signing in, so the uploads started later find it
		// running.
		ServerFixture.awaitUploadService();
		MenuActivity menu = SignIn.signIn("jkowalski", "kierowca1");
		ListView list = (ListView) menu.findViewById(R.id.listView_menu);
		// Position 3 with id 3 is the Documents entry; the intent it starts builds the screen.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		return Robolectric.buildActivity(DocumentsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static Documents awaitSent(final int id) {
		// Polls the database until is_sent is 1, then reloads the row so the caller gets its final
		// fields.
		ServerFixture.await("document " + id + " sent", () -> new DataSource<Documents>(Documents.class).getById(id).is_sent == 1);
		return new DataSource<Documents>(Documents.class).getById(id);
	}

	static String rowText(DocumentsActivity docs, int viewId) {
		ListView list = (ListView) docs.findViewById(R.id.listView_documents);
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(viewId)).getText().toString();
	}

	@Test
	public void photoWithTypeStandsInListIsUploadedAndShownSent() throws Exception {
		DocumentsActivity docs = openDocuments();
		addPhoto(docs, Activity.RESULT_OK);

		List<Documents> all = new DataSource<Documents>(Documents.class).getAll();
		assertEquals(1, all.size());
		Documents d = all.get(0);
		assertEquals(PhotoActivity.currentPhotoPath, d.path);
		// The row's name is the chosen type's name followed by the document id.
		assertEquals("Protokół odbioru " + d.id, rowText(docs, R.id.textViewDocumentName));

		awaitSent(d.id);
		String name = new File(d.path).getName();
		FleetServer.Upload up = server.uploads().get(0);
		assertEquals(name, up.fileName);
		// The uploaded bytes must match the file on disk byte for byte, and SEND_DOCUMENT names
		// the file first.
		assertArrayEquals(Files.readAllBytes(new File(d.path).toPath()), up.bytes);
		assertEquals(Arrays.asList(name, "2", d.creation_date, "3", "11"), server.lastAction("SEND_DOCUMENT").args);
		assertEquals(docs.getString(R.string.fileSent), rowText(docs, R.id.textViewDocumentProgress));
		// its picture gone, the row that showed its thumbnail shows none
		ListView list = (ListView) docs.findViewById(R.id.listView_documents);
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.imageViewDocumentThumb)).getDrawable());
		// After the picture is deleted and the list refreshed, the thumbnail must be gone, even
		// with the old row passed in as convertView.
		assertTrue(new File(d.path).delete());
		docs.refresh();
		assertNull(((ImageView) list.getAdapter().getView(0, row, list).findViewById(R.id.imageViewDocumentThumb)).getDrawable());
	}

	@Test
	public void viewShowsPictureAndSendAgainUploadsItOnceMore() throws Exception {
		DocumentsActivity docs = openDocuments();
		addPhoto(docs, Activity.RESULT_OK);
		Documents d = awaitSent(new DataSource<Documents>(Documents.class).getAll().get(0).id);
		ListView list = (ListView) docs.findViewById(R.id.listView_documents);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		DocumentViewActivity view = Robolectric.buildActivity(DocumentViewActivity.class, shadowOf(docs).getNextStartedActivity()).setup().get();

		// The viewer shows the file name and the picture addPhoto wrote, 40 px wide.
		assertEquals(new File(d.path).getName(), ((TextView) view.findViewById(R.id.fileName)).getText().toString());
		assertEquals(40, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.imgView)).getDrawable()).getBitmap().getWidth());
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressBar);
		assertEquals(100, bar.getProgress());

		shadowOf(view).clickMenuItem(R.id.itemSendAgain);
		// Send again resets progress to 0 at once. After the second upload and SEND_DOCUMENT it is
		// back at 100, and both uploads carry the same bytes.
		assertEquals(0, bar.getProgress());
		awaitSent(d.id);
		ServerFixture.await("second SEND_DOCUMENT", () -> server.actions("SEND_DOCUMENT").size() == 2);
		assertEquals(2, server.uploads().size());
		assertArrayEquals(server.uploads().get(0).bytes, server.uploads().get(1).bytes);
		assertEquals(100, bar.getProgress());
	}

	@Test
	public void photoCancelledInCameraAddsNothing() throws Exception {
		DocumentsActivity docs = openDocuments();
		addPhoto(docs, Activity.RESULT_CANCELED);

		assertEquals(0, new DataSource<Documents>(Documents.class).getAll().size());
		// A cancelled capture leaves no row, no file at currentPhotoPath and an empty list.
		assertFalse(new File(PhotoActivity.currentPhotoPath).exists());
		assertEquals(0, ((ListView) docs.findViewById(R.id.listView_documents)).getAdapter().getCount());
	}

	/** Hex frames of the server's size, zero bytes kept; an upload the server holds in part goes on from its frame. */
	@Test
	public void uploadGoesInFramesResumesAtServersFrameAndNamesThePoint() throws Exception {
		ServerFixture.awaitUploadService();
		SignIn.signIn("jkowalski", "kierowca1");
		// A frame size of 16 forces the 21-byte file over more than one frame; the finally below
		// puts 1024 back for later tests.
		server.uploadChunk = 16;
		byte[] bytes = new byte[21];
		// The first three bytes are zero, to check that zeros survive the hex frames. The rest are
		// cut to a byte, so i = 7 gives 259, stored as 3.
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i < 3 ? 0 : i * 37);
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "refused.jpg");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		// an earlier attempt that stopped after the first frame
		try (Socket s = new Socket("127.0.0.1", 6768)) {
			// A raw session on the upload port: it authorises with the terminal, reads the token,
			// opens an upload of refused.jpg and takes the session id from the reply's first
			// field. It then sends frame 0 and expects success. Lines end in CRLF, written with
			// print and flush, so the line end does not depend on the platform.
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			out.print("t;1;synchronization;" + Config.GetPassword("synchronization") + ";" + ServerFixture.TERMINAL + "\r\n");
			out.flush();
			String token = in.readLine();
			out.print(token + ";3000;3;refused.jpg\r\n");
			out.flush();
			String session = in.readLine().split(";")[0];
			out.print(token + ";3001;" + session + ";0;0000006F94B9DE03\r\n");
			out.flush();
			assertEquals("UPLOAD_SUCCESS;1", in.readLine());
		}

		// The row uses the same file name, so the upload loop picks it up and goes on from the
		// server's frame. The 7 given here comes back as SEND_DOCUMENT's last argument.
		Documents d = Documents.create(file.getPath(), 1, "Odmowa", 7, null);
		try {
			awaitSent(d.id);
		} finally {
			server.uploadChunk = 1024;
		}
		// The server's copy must equal the whole file, the frame sent by hand included.
		assertArrayEquals(bytes, server.uploads().get(0).bytes);
		assertEquals(Arrays.asList("refused.jpg", "1", d.creation_date, "3", "11", "7"), server.lastAction("SEND_DOCUMENT").args);
	}

	/** An upload that ends with no screen in front is still registered, and the loop goes on to the next document. */
	@Test
	public void uploadEndingWithNoScreenInFrontIsRegistered() throws Exception {
		ServerFixture.awaitUploadService();
		MenuActivity menu = SignIn.signIn("jkowalski", "kierowca1");
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "away.jpg");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		Documents d = Documents.create(file.getPath(), 1);
		// the upload's end waits for the main thread, which runs only when the test lets it
		long end = System.currentTimeMillis() + ServerFixture.TIMEOUT;
		// Waits, for at most TIMEOUT, until the server holds the bytes, so the upload is under way
		// when the visible screen is cleared.
		while (server.uploads().isEmpty() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// From here on no activity counts as being in front while the upload finishes.
		Config.setVisibleActivity(null);
		try {
			awaitSent(d.id);
			assertEquals(Arrays.asList("away.jpg", "1", d.creation_date, "3", "11"), server.lastAction("SEND_DOCUMENT").args);
			// uploadingDocument going back to null shows that the loop has let go of the document
			// and can take the next one.
			ServerFixture.await("the loop free for the next document", () -> DocumentsActivity.uploadingDocument == null);
		} finally {
			// The menu is restored as the visible screen even when an assertion fails, so later
			// tests are not left without one.
			Config.setVisibleActivity(menu);
		}
	}
}
