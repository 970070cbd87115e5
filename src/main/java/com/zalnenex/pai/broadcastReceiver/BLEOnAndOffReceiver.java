/*
 * Reads EXTRA_STATE and calls the subclass hooks only for the two settled states. Transitional
 * states such as turning on produce no call.
 */
package com.zalnenex.pai.broadcastReceiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for BluetoothAdapter.ACTION_STATE_CHANGED; reports Bluetooth turned on or off.
 */
public abstract class BLEOnAndOffReceiver extends BroadcastReceiver {

	public abstract void onBluetoothOn();

	public abstract void onBluetoothOff();

	@Override
	public void onReceive(Context context, Intent intent) {
		// ERROR is the default when the extra is absent, and it matches neither branch, so nothing
		// is called.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_ON) {
			onBluetoothOn();
		} else if (state == BluetoothAdapter.STATE_OFF) {
			onBluetoothOff();
		}
	}
}
