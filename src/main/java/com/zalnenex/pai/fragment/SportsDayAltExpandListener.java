package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

/**
 * Clearing the filled-after animation before setY keeps the offset from applying twice; the layout
 * rests at bottomMaxY.
 */
class SportsDayAltExpandListener implements Animation.AnimationListener {
	final SportsDayAltTouchListener touchListener;
	
	SportsDayAltExpandListener(SportsDayAltTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.touchListener.fragment.bottomLayout.clearAnimation();
		this.touchListener.fragment.bottomLayout.setY(this.touchListener.fragment.bottomMaxY);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
