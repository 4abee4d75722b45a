/*
 * Subclasses ViewPager with only the constructor that takes XML attributes, so it can be declared
 * in a layout and otherwise behaves as ViewPager does.
 */
package com.renvanix.poo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPager2 extends ViewPager {

	public ViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
