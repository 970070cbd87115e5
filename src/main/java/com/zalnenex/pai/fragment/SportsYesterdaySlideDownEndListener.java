/*
 * Ends the slide-down animation of the fragment's bottom panel by clearing the translation and
 * setting the panel's real Y to bottomOffset, since fillAfter only shifts its drawing.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class SportsYesterdaySlideDownEndListener implements Animation.AnimationListener {
	final SportsYesterdayTouchListener touchListener;
	
	SportsYesterdaySlideDownEndListener(SportsYesterdayTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		this.touchListener.fragment.bottomLayout.clearAnimation();
		this.touchListener.fragment.bottomLayout.setY(this.touchListener.fragment.bottomOffset);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
