/*
 * Steps the personal setup flow back from the target page, replacing the setup frame's content
 * with a new BirthdaySetFragment through the activity's shared fragment manager.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class TargetPrevClickListener implements View.OnClickListener {
	private final SetTargetFragment fragment;

	TargetPrevClickListener(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * PersonalSetActivity.instance must already be set; only the close transition takes effect,
	 * since the second setTransition overrides the first.
	 */
	@Override
	public void onClick(View v) {
		// Back from the target page leads to BirthdaySetFragment. No value is saved.
		PersonalSetActivity.instance.fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.replace(R.id.personal_set_framelayout,
						new BirthdaySetFragment()).commit();
	}
}
