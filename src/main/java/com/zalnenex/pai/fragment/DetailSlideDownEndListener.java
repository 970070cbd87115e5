/*
 * Finishes the bottom panel's slide down by dropping the fill-after animation and setting the
 * panel's real Y to bottomTopY, so it stays where the animation left it.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class DetailSlideDownEndListener implements Animation.AnimationListener {
    final DetailTouchListener touchListener;

    DetailSlideDownEndListener(final DetailTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        touchListener.fragment.bottomLayout.clearAnimation();
        // Setting Y after clearAnimation keeps the panel from jumping back to where it started.
        touchListener.fragment.bottomLayout.setY(touchListener.fragment.bottomTopY);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
