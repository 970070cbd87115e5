/*
 * Steps the personal setup flow back from the weight page, replacing the setup frame's content
 * with a new HeightSetFragment through the activity's shared fragment manager.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class WeightPrevClickListener implements View.OnClickListener {
	private final SetWeightFragment fragment;
	
	WeightPrevClickListener(SetWeightFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * PersonalSetActivity.instance must already be set; the second setTransition overrides the
	 * first, so the close transition is the one applied.
	 */
	@Override
	public void onClick(View v) {
		// Back from the weight page leads to HeightSetFragment. The scrolled weight is not saved.
		PersonalSetActivity.instance.fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.replace(R.id.personal_set_framelayout, new HeightSetFragment())
				.commit();
	}
}
