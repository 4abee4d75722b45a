package com.fs.communal.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks the camera app for a picture into a new file, keeps its path in currentPhotoPath and
 * returns RESULT_OK; a cancelled picture deletes the file and returns RESULT_CANCELED.
 */
public class PhotoActivity extends BaseActivity {
	public static String currentPhotoPath;

	static final int REQUEST_TAKE_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		setTitle(getString(R.string.camera));
		if (savedInstanceState == null)
			dispatchTakePictureIntent();
	}

	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File photoFile = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
		} catch (IOException ex) {
			finishWith(RESULT_CANCELED, R.string.cameraUnsupported);
		} catch (ActivityNotFoundException ex) {
			// brak aplikacji aparatu
			galleryDeletePic(currentPhotoPath);
			finishWith(RESULT_CANCELED, R.string.cameraUnsupported);
		}
	}

	/**
	 * Nazwa pliku: data i czas zdjecia, plus unikalny sufiks.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		storageDir.mkdirs();
		File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TAKE_PHOTO)
			return;
		if (resultCode == RESULT_OK) {
			finishWith(RESULT_OK, R.string.savedPicture);
		} else {
			galleryDeletePic(currentPhotoPath);
			finishWith(RESULT_CANCELED, 0);
		}
	}

	private void finishWith(int result, int msgId) {
		if (msgId != 0)
			Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
		setResult(result);
		finish();
	}

	/**
	 * Usuwa plik zdjecia; a null path does nothing.
	 */
	public static void galleryDeletePic(String path) {
		if (path != null)
			new File(path).delete();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo, menu);
		return true;
	}
}
