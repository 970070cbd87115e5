package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.activity.PersonalSetActivity;

class FinishClickListener2 implements View.OnClickListener {
	private final SetTargetFragment fragment;

	FinishClickListener2(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// This closes the whole activity, not just this page, and nothing is saved.
		PersonalSetActivity.instance.finish();
	}
}
