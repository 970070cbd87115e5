/*
 * Drives the send-goal sequence for SetTargetFragment from BLE broadcasts: finding the bound
 * device connects to it, communicating sends the goal, and plan set disconnects and saves the
 * profile. The deviceFound and device state lives on the fragment and is shared with
 * StartScanClickListener, which resets deviceFound before each scan.
 */
package com.zalnenex.pai.fragment;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BodyCalculator;

class SetTargetBleReceiver extends BLEReceiver {
	private final SetTargetFragment fragment;

	SetTargetBleReceiver(SetTargetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onDeviceFound(final BluetoothDevice device) {
		String address = device.getAddress();
		if (address.equals(UserPrefs.boundDevice)) {
			// Every sighting of the bound device cancels the pending timeout message, including
			// repeat sightings.
			fragment.handler.removeMessages(2);
			// deviceFound keeps repeat scan results from starting a second connection;
			// onDisconnected clears it.
			if (!fragment.deviceFound) {
				fragment.deviceFound = true;
				fragment.device = device;
				fragment.app.bleService.connect(device.getAddress());
				fragment.app.bleService.setScanning(false);
			}
		}
	}

	@Override
	public void onDeviceConnected() {
	}

	@Override
	public void onDisconnected() {
		fragment.deviceFound = false;
		fragment.progressDialog.dismiss();
	}

	@Override
	public void onCommunicating(final BluetoothDevice device) {
		// Uses the device stored in onDeviceFound.
		fragment.app.bleService.setGoal(fragment.device,
				BodyCalculator.scaleBy36(Integer.parseInt(fragment.targetNumText
						.getText().toString())));
	}

	@Override
	public void onPlanSet() {
		fragment.app.bleService.disconnect(fragment.device);
		fragment.progressDialog.dismiss();
		// The shown target goes into PersonalSetActivity.target before saveSettings persists it.
		PersonalSetActivity.target = fragment.targetNumText.getText()
				.toString();
		fragment.saveSettings();
		Toast.makeText(fragment.getActivity(),
				R.string.set_successfully,
				Toast.LENGTH_LONG).show();
	}
}
