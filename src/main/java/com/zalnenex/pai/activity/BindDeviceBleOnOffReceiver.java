/*
 * Reacts to Bluetooth power changes while binding: turning it on resets the screen to the unbound
 * view, and turning it off stops scanning and any running link animation.
 */
package com.zalnenex.pai.activity;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class BindDeviceBleOnOffReceiver extends BLEOnAndOffReceiver {

  final BindDeviceActivity activity;

  BindDeviceBleOnOffReceiver(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBluetoothOn() {
    activity.showUnbound();
  }

  @Override
  public void onBluetoothOff() {
    activity.app.bleService.setScanning(false);
    if (activity.linkAnimation.isRunning()) {
      activity.linkAnimation.stop();
    }
  }

}
