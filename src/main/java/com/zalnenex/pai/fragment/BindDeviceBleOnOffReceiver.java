/*
 * Reacts to the Bluetooth adapter turning on or off for BindDeviceFragment: turning on shows the
 * fragment's link prompt, and turning off stops the BLE scan and dismisses its connecting dialog.
 */
package com.zalnenex.pai.fragment;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class BindDeviceBleOnOffReceiver extends BLEOnAndOffReceiver {
    final BindDeviceFragment  owner;

    BindDeviceBleOnOffReceiver(BindDeviceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onBluetoothOn() {
        owner.showLinkPrompt();
    }

    @Override
    public void onBluetoothOff() {
        owner.app.bleService.setScanning(false);
        owner.connectingDialog.dismiss();
    }
}
