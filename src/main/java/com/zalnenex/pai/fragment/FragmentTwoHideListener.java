/*
 * Runs when the touch listener's upward slide ends and makes the panel's resting place at Y 0
 * real.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class FragmentTwoHideListener implements Animation.AnimationListener {

	final FragmentTwoTouchListener touchListener;

	FragmentTwoHideListener(FragmentTwoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared first, or the kept fill-after offset would add to the new Y.
		touchListener.fragment.bottomLayout.clearAnimation();
		touchListener.fragment.bottomLayout.setY(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
