package com.zalnenex.pai.paiService;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;

/**
 * Reports the connection as messages 201 (connected), 202 (disconnected) and 203 (ready to
 * communicate, with the device), and hands every notification to the frame parser.
 */
class GattCallback extends BluetoothGattCallback {
	private final PaiService service;

	GattCallback(PaiService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			PaiService.connectedDevice = gatt.getDevice();
			Message.obtain(PaiService.handler, 201).sendToTarget();
			// Commands and notifications need the discovered service.
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			Message.obtain(PaiService.handler, 202).sendToTarget();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.enableNotifications(gatt.getDevice());
		}
	}

	/**
	 * The band is ready once notifications are on: until this write completes, BluetoothGatt
	 * refuses the next operation.
	 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Message msg = Message.obtain(PaiService.handler, 203);
			Bundle bundle = new Bundle();
			bundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, gatt.getDevice());
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		try {
			service.parseResponse(characteristic.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
