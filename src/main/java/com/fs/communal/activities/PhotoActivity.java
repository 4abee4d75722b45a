package com.fs.communal.activities;


public class PhotoActivity extends BaseActivity {
	public static String currentPhotoPath;

	public static void galleryDeletePic(String path) {
	}
}
