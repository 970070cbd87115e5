/*
 * Moves the personal setup flow forward from the target page: BindDeviceFragment replaces the
 * setup frame's content, and the target text now shown is kept in PersonalSetActivity.target.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class TargetNextClickListener implements View.OnClickListener {
	private final SetTargetFragment fragment;

	TargetNextClickListener(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The later setTransition overrides the earlier one, so the close transition is used;
		// commit only schedules the swap, so the target below is stored first.
		PersonalSetActivity.instance.fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.replace(R.id.personal_set_framelayout, new BindDeviceFragment())
				.commit();
		// Keep the shown target. loadTargetValues reads it back when fromMain is set.
		PersonalSetActivity.target = fragment.targetNumText.getText().toString();
	}
}
