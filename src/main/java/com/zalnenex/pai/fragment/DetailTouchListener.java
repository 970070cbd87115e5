/*
 * Lets a drag on the curve move the bottom panel between Y 0, fully raised, and bottomTopY,
 * lowered. Each move shifts the panel by the finger's offset. On release or cancel the panel is
 * animated the rest of the way in the direction of the last move, and the arrow icon flips. Taps
 * on the details are switched off while a finger is down.
 */
package com.zalnenex.pai.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalnenex.pai.R;

class DetailTouchListener implements View.OnTouchListener {
    final SportsTodayFragment fragment;

    DetailTouchListener(final SportsTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Taps on the details are switched off while a finger is down and restored on
                // release or cancel.
                fragment.clearDetailClickListener();
                fragment.touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                // The offset is measured from the press point in the curve's own coordinates. The
                // curve moves with the panel, so it is the finger's move since the panel last moved.
                int offsetY = y - fragment.touchStartY;
                // Only the latest move sets the direction, and a zero offset counts as down.
                if (offsetY < 0) {
                    fragment.slidingUp = true;
                } else {
                    fragment.slidingUp = false;
                }
                // A single step may pass a bound, e.g. with bottomTopY 600, Y 590 and an offset of
                // +30 the panel goes to 620; the next step the same way sets it back on 600.
                if (fragment.bottomLayout.getY() <= 0 && offsetY < 0) {
                    fragment.bottomLayout.setY(0);
                } else if (fragment.bottomLayout.getY() >= fragment.bottomTopY && offsetY > 0) {
                    fragment.bottomLayout.setY(fragment.bottomTopY);
                } else {
                    fragment.bottomLayout.setY(fragment.bottomLayout.getY() + offsetY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                fragment.setDetailClickListener();
                if (fragment.slidingUp) {
                    // Moves by minus the current Y, e.g. from 250 by -250 over 200 ms; fillAfter
                    // holds the end spot until the end listener sets Y.
                    TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -fragment.bottomLayout.getY());
                    slideUp.setInterpolator(new LinearInterpolator());
                    slideUp.setDuration(200);
                    slideUp.setFillAfter(true);
                    slideUp.setAnimationListener(new DetailSlideUpEndListener(this));
                    fragment.bottomLayout.startAnimation(slideUp);
                    fragment.arrowUpDown.setBackgroundResource(R.drawable.sports_down_arrow);
                } else {
                    // Moves by the distance still to go, e.g. with bottomTopY 600 and Y 250 it
                    // moves by +350.
                    TranslateAnimation slideDown = new TranslateAnimation(0, 0, 0, fragment.bottomTopY - fragment.bottomLayout.getY());
                    slideDown.setDuration(200);
                    slideDown.setInterpolator(new LinearInterpolator());
                    slideDown.setFillAfter(true);
                    slideDown.setAnimationListener(new DetailSlideDownEndListener(this));
                    fragment.bottomLayout.startAnimation(slideDown);
                    fragment.arrowUpDown.setBackgroundResource(R.drawable.sports_up_arrow);
                }
                break;
        }
        // Returning false passes each event on to the curve view's own touch handling as well.
        return false;
    }
}
