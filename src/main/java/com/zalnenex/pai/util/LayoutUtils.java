/*
 * Static layout helpers: screen width, two-digit number formatting, and margin setting for views
 * placed in RelativeLayout or LinearLayout parents.
 */
package com.zalnenex.pai.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;

public class LayoutUtils {
	public static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	public static String formatTwoDigits(int value) {
		DecimalFormat decimalFormat=new DecimalFormat();
		String p="00";//保留两位
		// Pattern "00" pads to at least two digits, so 7 becomes "07" while 123 stays "123".
		decimalFormat.applyPattern(p);
		return decimalFormat.format(value);
	}
	
	public static void setRelativeMargins(View v, int left, int top, int right, int bottom) {
		// The cast requires the view's parent to be a RelativeLayout. setLayoutParams is called
		// again so the changed margins take effect.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
		v.setLayoutParams(layoutParams);
	}
	
	public static void setLinearMargins(View v, int left, int top, int right, int bottom) {
		// Same as setRelativeMargins, but the view's parent must be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v
				.getLayoutParams();
		layoutParams.setMargins(left, top, right, bottom);
		v.setLayoutParams(layoutParams);
	}
}
