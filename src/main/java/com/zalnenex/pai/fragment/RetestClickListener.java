package com.zalnenex.pai.fragment;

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
				.a()
				.a(4097)
				.a(8194)
				.a(R.id.personal_set_framelayout, new SexSetFragment())
				.a();
		// Clearing the saved target makes loadTargetValues fall back to the midpoint.
		PersonalSetActivity.signature = "";
	}
}
