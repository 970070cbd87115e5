/*
 * Listener installed on the binding circle by BindDeviceFragment; its onClick body is empty, so
 * taps do nothing while it is attached.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class BindDeviceIdleClickListener implements View.OnClickListener {
	final BindDeviceFragment fragment;

	BindDeviceIdleClickListener(BindDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
	}
}
