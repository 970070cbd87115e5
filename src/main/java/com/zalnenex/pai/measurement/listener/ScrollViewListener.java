/*
 * Callback that MyScrollView invokes with the new and previous scroll offsets.
 */
package com.zalnenex.pai.measurement.listener;

import com.zalnenex.pai.measurement.view.MyScrollView;

public interface ScrollViewListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, 
			int oldx, int oldy);
}
