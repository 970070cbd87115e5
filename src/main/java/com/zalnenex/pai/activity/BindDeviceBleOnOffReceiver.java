package com.zalnenex.pai.activity;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class BindDeviceBleOnOffReceiver extends BLEOnAndOffReceiver {

  final BindDeviceActivity activity;

  BindDeviceBleOnOffReceiver(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBleOn() {
    activity.showUnbound();
  }

  @Override
  public void onBleOff() {
    // Bluetooth off stops any scan in progress and the link animation.
    activity.app.bleService.scan(false);
    if (activity.linkAnimation.isRunning()) {
      activity.linkAnimation.stop();
    }
  }

}
