/*
 * When the slide-up animation ends, this clears its filled-after offset and sets the bottom
 * layout's Y to 0, so the raised panel's real position matches what was shown.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class SlideUpEndListener implements Animation.AnimationListener {
	final SportsTouchListener touchListener;

	SlideUpEndListener(SportsTouchListener touchListener) {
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
		touchListener.fragment.bottomLayout.setY(0);
	}
}
