package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class NextClickListener implements View.OnClickListener {
	private final SetTargetFragment fragment;

	NextClickListener(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PersonalSetActivity.instance.fragmentManager
				.a()
				.a(4097)
				.a(8194)
				.a(R.id.personal_set_framelayout, new BindDeviceFragment())
				.a();
		// Keep the shown target. loadTargetValues reads it back when fromMain is set.
		PersonalSetActivity.signature = fragment.targetNumText.getText().toString();
	}
}
