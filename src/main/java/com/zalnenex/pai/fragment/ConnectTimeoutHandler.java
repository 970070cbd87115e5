/*
 * Handles the scan timeout for SetTargetFragment: when message 2 arrives, scanning stops, the
 * connecting dialog closes and a toast says the bound device was not found.
 */
package com.zalnenex.pai.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnenex.pai.R;

class ConnectTimeoutHandler extends Handler {
	private final  SetTargetFragment fragment;
	ConnectTimeoutHandler(SetTargetFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// the bound device was not found in time
		case 2:
			fragment.app.bleService.setScanning(false);
			fragment.progressDialog.dismiss();
			Toast.makeText(fragment.getActivity(), R.string.PAI_is_not_found, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
