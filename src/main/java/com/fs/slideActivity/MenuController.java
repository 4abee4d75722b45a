package com.fs.slideActivity;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuController {

	public static void open(Context context, RelativeLayout layoutToMove, TextView appName) {
	}

	public static void close(Context context, RelativeLayout layoutToMove, TextView appName) {
	}

	public static void closeKeyboard(Context context, View view) {
	}

}
