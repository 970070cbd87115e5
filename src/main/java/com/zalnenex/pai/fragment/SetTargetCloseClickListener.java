/*
 * Closes the whole personal settings activity when the fragment's own back button is tapped;
 * nothing is saved here.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.activity.PersonalSetActivity;

class SetTargetCloseClickListener implements View.OnClickListener {
	private final SetTargetFragment fragment;

	SetTargetCloseClickListener(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PersonalSetActivity.instance.finish();
	}
}
