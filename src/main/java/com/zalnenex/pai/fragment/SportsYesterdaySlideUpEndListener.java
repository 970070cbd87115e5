/*
 * Ends the slide-up animation of the fragment's bottom panel by clearing the translation and
 * placing the panel at Y 0, where the fillAfter animation left its drawing.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class SportsYesterdaySlideUpEndListener implements Animation.AnimationListener {
	final SportsYesterdayTouchListener touchListener;
	
	SportsYesterdaySlideUpEndListener(SportsYesterdayTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		this.touchListener.fragment.bottomLayout.clearAnimation();
		this.touchListener.fragment.bottomLayout.setY(0.0f);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
