package com.zalnenex.pai.util;

import android.os.Handler;

import com.b.a.b.c.c;
import com.b.a.b.d;
import com.b.a.b.f;
import com.zalnenex.pai.R;

public class ImageOptions {

	/**
	 * Each call builds new options with a new Handler, so it must run on a thread that has a
	 * Looper.
	 */
	public static final d defaultOptions() {
		return new f()
				.b(true).c(true).a(new Handler())
				.a(true).a(new c(0)).a();
	}
	

	public static final d userIconOptions() {
		return new f()
				.a(R.drawable.default_user_icon).b(R.drawable.default_user_icon)
				.c(R.drawable.default_user_icon).b(true).c(true).a(new Handler())
				.a(true).a(new c(100)).a();
	}
	
}
