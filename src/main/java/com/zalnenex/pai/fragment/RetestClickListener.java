/*
 * Restarts the personal settings flow from the target page by swapping the sex page into the
 * settings frame and clearing the stored target.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class RetestClickListener implements View.OnClickListener {
	private final SetTargetFragment fragment;

	RetestClickListener(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// start the settings over with the sex page
		PersonalSetActivity.instance.fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.replace(R.id.personal_set_framelayout, new SexSetFragment())
				.commit();
		// An empty target makes loadTargetValues fall back to the midpoint of the calorie range
		// the next time the target page loads from main.
		PersonalSetActivity.target = "";
	}
}
