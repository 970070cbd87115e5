/*
 * Finishes SportsDayTouchListener's slide to the top: at the end it clears the fill-after
 * transform, then sets bottomLayout's Y to 0, so drawn offset and real Y do not add up.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class SportsDayCollapseListener implements Animation.AnimationListener {
    final SportsDayTouchListener touchListener;

    SportsDayCollapseListener(SportsDayTouchListener listener) {
        this.touchListener = listener;
    }

    public void onAnimationEnd(Animation animation) {
        this.touchListener.fragment.bottomLayout.clearAnimation();
        this.touchListener.fragment.bottomLayout.setY(0.0F);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
