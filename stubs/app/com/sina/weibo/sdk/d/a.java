/*
 * Stand-in for the Weibo SDK's log helper: b = info, c = error.
 */
package com.sina.weibo.sdk.d;

import android.util.Log;

public class a {
	public static void b(String tag, String message) {
		Log.i(tag, message);
	}

	public static void c(String tag, String message) {
		Log.e(tag, message);
	}
}
