/*
 * Passes each BLE scan result's device and raw advertisement record to
 * PaiService.notifyDeviceFound; the signal strength is dropped.
 */
package com.zalnenex.pai.paiService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallback implements BluetoothAdapter.LeScanCallback {
	private final PaiService service;

	ScanCallback(PaiService service) {
		this.service = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		service.notifyDeviceFound(device, scanRecord);
	}
}
