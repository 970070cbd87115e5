/*
 * Builds new display options for the image loader on each call. Both option sets cache in memory
 * and on disk, clear the view before loading, and post through a new Handler, which binds to the
 * calling thread's Looper.
 */
package com.zalnenex.pai.util;

import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zalnenex.pai.R;

public class ImageOptions {

	public static final DisplayImageOptions defaultOptions() {
		// Corner radius 0 leaves images unrounded.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).handler(new Handler())
				.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(0)).build();
	}
	

	public static final DisplayImageOptions userIconOptions() {
		// Shows the default user icon while loading, for empty URIs and on failure, with a corner
		// radius of 100.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_user_icon).showImageForEmptyUri(R.drawable.default_user_icon)
				.showImageOnFail(R.drawable.default_user_icon).cacheInMemory(true).cacheOnDisk(true).handler(new Handler())
				.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(100)).build();
	}
	
}
