package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Click listener tied to one BindDeviceActivity. A click changes no state.
 */
class BindDeviceClickListener implements View.OnClickListener {
	final BindDeviceActivity activity;

	BindDeviceClickListener(BindDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
