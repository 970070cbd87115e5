package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

/**
 * Clearing the filled-after animation before setY keeps the offset from applying twice; the layout
 * rests at bottomMaxY, collapsed.
 */
class OffsetResetListener implements Animation.AnimationListener {
	final SportsDayAltTouchListener holder;
	
	OffsetResetListener(SportsDayAltTouchListener holder) {
		this.holder = holder;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.holder.fragment.bottomLayout.clearAnimation();
		this.holder.fragment.bottomLayout.setY(this.holder.fragment.bottomMaxY);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
