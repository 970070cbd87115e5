/*
 * Finishes SportsDayTouchListener's downward slide: when it ends, the fill-after transform is
 * cleared and bottomLayout's Y is set to bottomMaxY, so the panel rests where the animation drew
 * it instead of being offset again.
 */
package com.zalnenex.pai.fragment;

import android.view.animation.Animation;

class SportsDayExpandListener implements Animation.AnimationListener {
    final SportsDayTouchListener touchListener;

    SportsDayExpandListener(SportsDayTouchListener listener) {
        this.touchListener = listener;
    }

    public void onAnimationEnd(Animation animation) {
        this.touchListener.fragment.bottomLayout.clearAnimation();
        this.touchListener.fragment.bottomLayout.setY(this.touchListener.fragment.bottomMaxY);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
