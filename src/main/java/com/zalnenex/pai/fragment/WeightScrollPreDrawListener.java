/*
 * Applies a pending scroll once, just before the next draw, then removes itself; returning false
 * cancels that draw so the frame is redrawn at the new offset.
 */
package com.zalnenex.pai.fragment;

import android.view.ViewTreeObserver;

class WeightScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final SetWeightFragment fragment;
	private final int scrollX;

	WeightScrollPreDrawListener(SetWeightFragment fragment, int scrollX) {
		this.fragment = fragment;
		this.scrollX = scrollX;
	}

	@Override
	public boolean onPreDraw() {
		fragment.weightScrollView.scrollTo(scrollX, 0);
		fragment.weightScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
		return false;
	}
}
