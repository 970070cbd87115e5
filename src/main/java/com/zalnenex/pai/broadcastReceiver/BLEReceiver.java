/*
 * Turns the app's custom Bluetooth-related broadcasts into typed callbacks. onReceive compares the
 * intent action against a fixed set of action strings and calls the matching method, passing
 * values read from the extras. Subclasses must implement the four device-state callbacks. The data
 * and command callbacks do nothing by default, so a subclass overrides only the ones it needs.
 * Actions not in the list are ignored.
 */
package com.zalnenex.pai.broadcastReceiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BLEReceiver extends BroadcastReceiver {

	public abstract void onDeviceFound(BluetoothDevice device);

	public abstract void onDeviceConnected();

	public abstract void onDisconnected();

	public abstract void onCommunicating(BluetoothDevice device);

	public void onTimeUpdated() {

	}

	public void onCountReceived(int count) {

	}

	public void onCurrentCountReceived(int currentCount) {

	}

	public void onDataReceived(String runData, String sleepData) {

	}

	public void onDataRemoved() {

	}

	public void onPlanSet() {

	}

	public void onSleepTimeSet() {

	}

	public void onDrinkRemind() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the device-found, communication, count and data branches read from these extras.
		// The other actions carry no payload.
		Bundle bundle = intent.getExtras();
		if (intent.getAction().equals("com.zalnenex.pai.device_found")) {
			onDeviceFound((BluetoothDevice) bundle
					.getParcelable(BluetoothDevice.EXTRA_DEVICE));
		} else if (intent.getAction().equals("com.zalnenex.pai.connect")) {
			onDeviceConnected();
		} else if (intent.getAction().equals("com.zalnenex.pai.disconnect")) {
			onDisconnected();
		} else if (intent.getAction().equals("com.zalnenex.pai.communication")) {
			onCommunicating((BluetoothDevice) bundle
					.getParcelable(BluetoothDevice.EXTRA_DEVICE));
		} else if (intent.getAction().equals("com.zalnenex.pai.update_time")) {
			onTimeUpdated();
		} else if (intent.getAction().equals("com.zalnenex.pai.get_count")) {
			// Bundle.getInt returns 0 for a missing key, so a broadcast without a count arrives as
			// a count of 0.
			onCountReceived(bundle.getInt("com.zalnenex.pai.get_count"));

		} else if (intent.getAction().equals("com.zalnenex.pai.get_current_count")) {
			onCurrentCountReceived(bundle.getInt("com.zalnenex.pai.get_current_count"));
		} else if (intent.getAction().equals("com.zalnenex.pai.get_data")) {
			// Run data and sleep data arrive together in one broadcast under two separate keys. A
			// missing key is passed on as null.
			onDataReceived(bundle.getString("com.zalnenex.pai.get_run_data"),
					bundle.getString("com.zalnenex.pai.get_sleep_data"));

		} else if (intent.getAction().equals("com.zalnenex.pai.remove_data")) {
			onDataRemoved();
		} else if (intent.getAction().equals("com.zalnenex.pai.set_plan")) {
			onPlanSet();
		} else if (intent.getAction().equals("com.zalnenex.pai.drink_remind")) {
			onDrinkRemind();
		} else if (intent.getAction().equals("com.zalnenex.pai.set_sleep_time")) {
			onSleepTimeSet();
		}
	}

}
