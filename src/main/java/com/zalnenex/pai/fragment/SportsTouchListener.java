/*
 * Drags the sports page's bottom panel from touches on the curve view, then snaps it open or
 * closed. Down stores the start Y in the fragment. Each move shifts the panel, pins it at 0 or
 * slideDistance when pushed past an edge, and records the direction. Up animates to the end the
 * last move pointed to, and SlideUpEndListener or SlideDownEndListener then sets the final Y.
 */
package com.zalnenex.pai.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalnenex.pai.R;

/**
 * 拖动运动页底部Layout
 */
class SportsTouchListener implements View.OnTouchListener {
	final SportsFragment fragment;

	SportsTouchListener(SportsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {		
		switch(event.getAction()) {
	    	case MotionEvent.ACTION_DOWN: {
	    		fragment.touchStartY = (int) event.getY();
	            break;
	    	}
	    	case MotionEvent.ACTION_MOVE: {
	    		// Measured from the down point, not from the previous move.
	    		int offset = (int) event.getY() - fragment.touchStartY;
	            if (offset < 0) {
	            	fragment.slidUp = true;
	            } else {
	            	fragment.slidUp = false;
	            }
	            if (fragment.bottomLayout.getY() <= 0 && offset < 0) {
	                fragment.bottomLayout.setY(0);
	            } else if (fragment.bottomLayout.getY() >=  fragment.slideDistance && offset > 0) {
	            	fragment.bottomLayout.setY(fragment.slideDistance);
	            } else {
	            	fragment.bottomLayout.setY(fragment.bottomLayout.getY() + offset);
	            }
	    		break;
	    	}
	    	case MotionEvent.ACTION_UP: {
	    		// A release with no move reuses slidUp from the previous gesture.
	    		if (fragment.slidUp) {
	    			TranslateAnimation translateAnimation = new TranslateAnimation(0F, 0F, 0F, -fragment.bottomLayout.getY());
	    			translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setDuration(200);
					translateAnimation.setFillAfter(true);
					translateAnimation.setAnimationListener(new SlideUpEndListener(this));
					fragment.bottomLayout.startAnimation(translateAnimation);
	    			fragment.arrowImage.setBackgroundResource(R.drawable.sports_down_arrow);
	    		} else {
	    			TranslateAnimation translateAnimation = new TranslateAnimation(0F, 0F, 0F, fragment.slideDistance - fragment.bottomLayout.getY());
					translateAnimation.setDuration(200);
					translateAnimation.setInterpolator(new LinearInterpolator());
					translateAnimation.setFillAfter(true);
					translateAnimation.setAnimationListener(new SlideDownEndListener(this));
					fragment.bottomLayout.startAnimation(translateAnimation);
	    			fragment.arrowImage.setBackgroundResource(R.drawable.sports_up_arrow);
	    		}
	    		break;
	    	}
		}
		// Returning false leaves the event unconsumed, so the curve view's own touch handling
		// still runs.
		return false;
	}
	
}
