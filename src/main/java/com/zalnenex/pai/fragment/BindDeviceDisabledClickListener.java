package com.zalnenex.pai.fragment;

import android.view.View;

/**
 * initViews sets this when a device is already bound, so clicks are ignored.
 */
class BindDeviceDisabledClickListener implements View.OnClickListener {
	final BindDeviceFragment fragment;

	BindDeviceDisabledClickListener(BindDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// 已经绑定手机，无法绑定手机
	}
}
