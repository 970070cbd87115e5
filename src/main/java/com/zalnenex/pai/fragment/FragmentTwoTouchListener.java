/*
 * Drags the fragment's bottom panel with a finger on the curve view, then snaps it into place.
 * Down stores a start Y, moves shift the panel and set slidUp, and up animates to Y 0 or to
 * panelOffset, after which an end listener sets the final Y.
 */
package com.zalnenex.pai.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.zalnenex.pai.R;

class FragmentTwoTouchListener implements View.OnTouchListener {
	final SportsPageTwoFragment fragment;
	FragmentTwoTouchListener(SportsPageTwoFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Kept on the fragment; each move measures from here, not from the previous move.
			fragment.touchStartY = (int) e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) e.getY() - fragment.touchStartY;
			// Only the last move's sign matters at up; a delta of zero counts as down.
			if (delta < 0) {
				fragment.slidUp = true;
			} else {
				fragment.slidUp = false;
			}
			// Pushed past an edge it already sits at, the panel stays pinned; otherwise delta is
			// added: Y 100 with delta -30 gives 70.
			if (fragment.bottomLayout.getY() <= 0f && delta < 0) {
				fragment.bottomLayout.setY(0);
			} else if (fragment.bottomLayout.getY() >= fragment.panelOffset && delta > 0) {
				fragment.bottomLayout.setY(fragment.panelOffset);
			} else {
				fragment.bottomLayout.setY(fragment.bottomLayout.getY() + delta);
			}
			break;
		case MotionEvent.ACTION_UP:
			// 根据手指的移动方向，管理显隐部分
			if (fragment.slidUp) {
				// A relative offset of -Y ends the animation at Y 0.
				TranslateAnimation hide = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -fragment.bottomLayout.getY());
				hide.setInterpolator(new LinearInterpolator());
				hide.setDuration(200);
				hide.setFillAfter(true);
				hide.setAnimationListener(new FragmentTwoHideListener(this));
				fragment.bottomLayout.startAnimation(hide);
				fragment.arrowUpOrDown.setBackgroundResource(R.drawable.sports_down_arrow);
			} else {
				// Y 150 with panelOffset 400 animates 250 down.
				TranslateAnimation show = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
						Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, fragment.panelOffset - fragment.bottomLayout.getY());
				show.setDuration(200);
				show.setInterpolator(new LinearInterpolator());
				show.setFillAfter(true);
				show.setAnimationListener(new FragmentTwoShowListener(this));
				fragment.bottomLayout.startAnimation(show);
				fragment.arrowUpOrDown.setBackgroundResource(R.drawable.sports_up_arrow);
			}
			break;
		}
		return false;
	}

}
