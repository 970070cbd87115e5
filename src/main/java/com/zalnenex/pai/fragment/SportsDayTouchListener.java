/*
 * Lets the user drag SportsDayFragment's bottom panel by touching its curve and snaps it to one
 * end on release. ACTION_DOWN records touchStartY, each ACTION_MOVE shifts bottomLayout and stores
 * the direction in draggingUp, and ACTION_UP starts a 200 ms slide to Y 0 or to bottomMaxY whose
 * listener sets the final Y.
 */
package com.zalnenex.pai.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalnenex.pai.R;

class SportsDayTouchListener implements View.OnTouchListener {
    final SportsDayFragment fragment;

    SportsDayTouchListener(SportsDayFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.fragment.touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                // offsetY is measured from the ACTION_DOWN point in curveView's own coordinates.
                // curveView moves with the panel, so offsetY is the finger's move since the panel
                // last moved and the panel follows the finger.
                int offsetY = y - this.fragment.touchStartY;
                if (offsetY < 0) {
                    this.fragment.draggingUp = true;
                } else {
                    this.fragment.draggingUp = false;
                }
                // Bounds are checked against the current position only, so one move can pass them:
                // Y 10 with offsetY -30 gives -20, and the next upward move pins it back to 0.
                if ((this.fragment.bottomLayout.getY() <= 0.0F) && (offsetY < 0)) {
                    this.fragment.bottomLayout.setY(0.0F);
                } else if ((this.fragment.bottomLayout.getY() >= this.fragment.bottomMaxY) && (offsetY > 0)) {
                    this.fragment.bottomLayout.setY(this.fragment.bottomMaxY);
                } else {
                    this.fragment.bottomLayout.setY(offsetY + this.fragment.bottomLayout.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // draggingUp holds the last move's direction; a tap with no move keeps the
                // previous gesture's value, false at first, so the first tap expands.
                if (this.fragment.draggingUp) //collapse
                {
                    // The delta is taken from the current Y, so the slide ends at 0: Y 300 gives
                    // -300, and fill-after keeps it drawn there until SportsDayCollapseListener
                    // sets the real Y.
                    TranslateAnimation animation = new TranslateAnimation(0, 0.0F, 0.0F, -this.fragment.bottomLayout.getY());
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(200L);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new SportsDayCollapseListener(this));
                    this.fragment.bottomLayout.startAnimation(animation);
                    this.fragment.arrowUpOrDown.setBackgroundResource(R.drawable.sports_down_arrow);
                } else //expand
                {
                    // Ends at bottomMaxY: Y 200 with bottomMaxY 540 slides 340 down.
                    TranslateAnimation animation = new TranslateAnimation(0, 0.0F, 0.0F, this.fragment.bottomMaxY - this.fragment.bottomLayout.getY());
                    animation.setDuration(200L);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new SportsDayExpandListener(this));
                    this.fragment.bottomLayout.startAnimation(animation);
                    this.fragment.arrowUpOrDown.setBackgroundResource(R.drawable.sports_up_arrow);
                }
                break;
        }
        // Returning false leaves each event to curveView's own onTouchEvent as well.
        return false;
    }
}
