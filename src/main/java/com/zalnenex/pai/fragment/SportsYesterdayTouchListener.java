/*
 * Drags the fragment's bottom panel from touches on the curve view. A press records the start Y,
 * moves shift the panel between 0 and bottomOffset, and a release animates it fully up or down by
 * the last move's direction, with the end listeners setting the final Y.
 */
package com.zalnenex.pai.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalnenex.pai.R;

class SportsYesterdayTouchListener implements View.OnTouchListener {
	final SportsYesterdayFragment fragment;
	SportsYesterdayTouchListener(SportsYesterdayFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				fragment.touchStartY = (int) event.getY();
				break;
				
			case MotionEvent.ACTION_MOVE:
				// The offset is measured from the press point, not the previous move event, and is
				// added to the panel's current Y.
				int moveOffset = (int) event.getY() - this.fragment.touchStartY;
				
				if (moveOffset < 0) {
					this.fragment.scrolledUp = true;
				} else {
					this.fragment.scrolledUp = false;
				}
				
				// Clamps at the ends: once at or above 0 an upward drag holds it at 0, and once at
				// or below bottomOffset a downward drag holds it there.
				if (this.fragment.bottomLayout.getY() <= 0.0f && moveOffset < 0) {
					this.fragment.bottomLayout.setY(0.0F);
				} else if (this.fragment.bottomLayout.getY() >= this.fragment.bottomOffset && moveOffset > 0) {
					this.fragment.bottomLayout.setY(this.fragment.bottomOffset);
				} else {
					this.fragment.bottomLayout.setY(moveOffset + this.fragment.bottomLayout.getY());
				}
				break;
				
			case MotionEvent.ACTION_UP:
				if (this.fragment.scrolledUp) {
					// The delta is relative to the current Y: from Y 300 it moves by -300 to reach
					// 0, while the slide-down case moves by bottomOffset - Y, so offset 500 and Y
					// 200 move it 300.
					TranslateAnimation slideUpAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.fragment.bottomLayout.getY());
					slideUpAnimation.setInterpolator(new LinearInterpolator());
					slideUpAnimation.setDuration(200L);
					slideUpAnimation.setFillAfter(true);
					slideUpAnimation.setAnimationListener(new SportsYesterdaySlideUpEndListener(this));
					this.fragment.bottomLayout.startAnimation(slideUpAnimation);
					this.fragment.arrowUpOrDown.setBackgroundResource(R.drawable.sports_down_arrow);
				} else {
					TranslateAnimation slideDownAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.fragment.bottomOffset - this.fragment.bottomLayout.getY());
					slideDownAnimation.setDuration(200L);
					slideDownAnimation.setInterpolator(new LinearInterpolator());
					slideDownAnimation.setFillAfter(true);
					slideDownAnimation.setAnimationListener(new SportsYesterdaySlideDownEndListener(this));
					this.fragment.bottomLayout.startAnimation(slideDownAnimation);
					this.fragment.arrowUpOrDown.setBackgroundResource(R.drawable.sports_up_arrow);
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
