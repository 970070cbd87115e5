/*
 * Runs when the touch listener's downward slide ends and makes the panel's resting place at
 * panelOffset real.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class FragmentTwoShowListener implements Animation.AnimationListener {
	final FragmentTwoTouchListener touchListener;

	FragmentTwoShowListener(FragmentTwoTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Cleared first, or the kept fill-after offset would stack on top of panelOffset.
		touchListener.fragment.bottomLayout.clearAnimation();
		touchListener.fragment.bottomLayout.setY(touchListener.fragment.panelOffset);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
