/*
 * Reacts to Bluetooth adapter state changes for the Mine tab. Turning Bluetooth on reinitialises
 * the app's Bluetooth; turning it off stops scanning and closes the connecting dialog.
 */
package com.zalnenex.pai.fragment;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class MineBleOnOffReceiver extends BLEOnAndOffReceiver {
	final MineFragment owner;
	
    MineBleOnOffReceiver(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public void onBluetoothOn() {
    	owner.app.initBluetooth();
    }

    @Override
    public void onBluetoothOff() {
    	owner.app.bleService.setScanning(false);
    	owner.connectDialog.dismiss();
    }
}
