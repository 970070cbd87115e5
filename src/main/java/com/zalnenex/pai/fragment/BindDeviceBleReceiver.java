/*
 * Drives BindDeviceFragment's binding sequence from BLE callbacks. The first device found is
 * connected, and each later completion callback starts the next step in order: time sync, data
 * clear, goal, then sleep time. After the sleep time is set, the device is disconnected and its
 * address is saved.
 */
package com.zalnenex.pai.fragment;

import android.bluetooth.BluetoothDevice;

import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BodyCalculator;

class BindDeviceBleReceiver extends BLEReceiver {
    final BindDeviceFragment  owner;

    BindDeviceBleReceiver(BindDeviceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onDeviceConnected() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // The shared connecting flag lets only the first result start a connection, and
        // onDisconnected clears it. Later results are ignored until then, and the scan stops once
        // connect is called.
        if (!owner.connecting) {
            owner.connecting = true;
            owner.boundDevice = device;
            owner.app.bleService.connect(device.getAddress());
            owner.app.bleService.setScanning(false);
        }
    }

    @Override
    public void onDisconnected() {
        owner.connecting = false;
    }

    @Override
    public void onCommunicating(BluetoothDevice device) {
        owner.app.bleService.syncTime(owner.boundDevice);
    }

    @Override
    public void onTimeUpdated() {
        owner.app.bleService.requestDataClear(owner.boundDevice);
    }

    @Override
    public void onDataRemoved() {
        // target must parse as an int, or parseInt throws NumberFormatException.
        owner.app.bleService.setGoal(owner.boundDevice, BodyCalculator.scaleBy36(Integer
                .parseInt(PersonalSetActivity.target)));

    }

    @Override
    public void onPlanSet() {
        // Passes the fixed values 22 and 30 as the sleep time for the bound device.
        owner.app.bleService.setSleepTime(owner.boundDevice, 22, 30);
    }

    @Override
    public void onSleepTimeSet() {
        // Cancels pending messages with what 2 on the fragment's timeoutHandler before reporting
        // success and saving the device address.
        owner.timeoutHandler.removeMessages(2);
        owner.app.bleService.disconnect(owner.boundDevice);
        owner.showLinkSuccess();
        UserPrefs.saveBoundDevice(owner.getActivity(), owner.boundDevice.getAddress());
        if (owner.circleAnimation.isRunning())
            owner.circleAnimation.stop();
    }

}
