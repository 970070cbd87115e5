/*
 * When the slide-down animation ends, this drops its filled-after offset and sets the bottom
 * layout's Y to slideDistance for real, so the panel stays collapsed where it was drawn.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class SlideDownEndListener implements Animation.AnimationListener {
	final SportsTouchListener touchListener;

	SlideDownEndListener(SportsTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		touchListener.fragment.bottomLayout.clearAnimation();
		touchListener.fragment.bottomLayout.setY(touchListener.fragment.slideDistance);
	}
}
