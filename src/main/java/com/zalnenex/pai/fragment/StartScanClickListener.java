/*
 * Starts the search for the bound device from the target page's save button: with a device bound
 * and Bluetooth available, it resets deviceFound, starts scanning, shows the dialog and posts
 * timeout message 2.
 */
package com.zalnenex.pai.fragment;

import android.view.View;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

class StartScanClickListener implements View.OnClickListener {
	private final SetTargetFragment fragment;

	StartScanClickListener(SetTargetFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (UserPrefs.boundDevice.equals("")) {
			Toast.makeText(fragment.getActivity(),
					R.string.link_your_PAI_first, Toast.LENGTH_SHORT).show();
			return;
		}
		fragment.deviceFound = false;
		if (fragment.app.checkBluetooth(fragment.getActivity())) {
			fragment.app.bleService.setScanning(true);
			fragment.progressDialog.show();
			// give up after ten seconds if the bound device is not found
			fragment.handler.sendEmptyMessageDelayed(2, 10000L);
		}
	}
}
