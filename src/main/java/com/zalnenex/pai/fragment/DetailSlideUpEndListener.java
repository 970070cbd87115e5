/*
 * Finishes the bottom panel's slide up by dropping the fill-after animation and setting the
 * panel's real Y to 0, the fully raised position, so later drags start from there.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class DetailSlideUpEndListener implements Animation.AnimationListener {
    final DetailTouchListener touchListener;

    DetailSlideUpEndListener(final DetailTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        touchListener.fragment.bottomLayout.clearAnimation();
        touchListener.fragment.bottomLayout.setY(0);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
