/*
 * Slides a page panel sideways to show or hide a menu beneath it, and hides the soft keyboard.
 * open and close each give the panel new layout params whose only margin is the left one, then
 * play a slide animation and switch appName's visibility. Each call therefore leaves the panel in
 * a fixed state, whatever state it was in before.
 */
package com.fs.slideActivity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fs.communal.activities.R;
import com.renvanix.helpers.Helper;

/**
 * Wysuwa panel (layoutToMove) strony punktu. open odsuwa go na 90% szerokości ekranu i odsłania
 * menu pod spodem, close zasuwa go na cały ekran i pokazuje appName.
 */
public class MenuController {

	public static void open(Context context, RelativeLayout layoutToMove, TextView appName) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutToMove.getLayoutParams());
		// The left margin is 90% of Helper.getDimensionScreen().x, cut to an int: with x at 1080
		// it is 972.
		params.setMargins((int) (Helper.getDimensionScreen().x * 0.9), 0, 0, 0);
		layoutToMove.setLayoutParams(params);
		layoutToMove.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in_80));
		appName.setVisibility(View.INVISIBLE);
	}

	public static void close(Context context, RelativeLayout layoutToMove, TextView appName) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutToMove.getLayoutParams());
		params.setMargins(0, 0, 0, 0);
		layoutToMove.setLayoutParams(params);
		layoutToMove.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
		appName.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the soft keyboard of the window that holds view, so any view of that window will do;
	 * the flags are 0.
	 */
	public static void closeKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
