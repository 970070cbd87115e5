/*
 * Reacts to Bluetooth adapter state changes for SetTargetFragment; turning Bluetooth on does
 * nothing, while turning it off stops scanning and closes the connecting dialog.
 */
package com.zalnenex.pai.fragment;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class SetTargetBleOnOffReceiver extends BLEOnAndOffReceiver {
	private final SetTargetFragment fragment;

	SetTargetBleOnOffReceiver(SetTargetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onBluetoothOn() {
	}

	@Override
	public void onBluetoothOff() {
		fragment.app.bleService.setScanning(false);
		fragment.progressDialog.dismiss();
	}
}
