/*
 * Runs the binding handshake with the first device a scan reports. Each BLE callback sends the
 * next command to the shared bleService, so one connection moves through time sync, data clear,
 * goal and sleep time before the address is saved as the bound device. The state sits on the
 * activity: waitingForLink stops a second connection from starting, and device is the target of
 * every later command.
 */
package com.zalnenex.pai.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BodyCalculator;

class BindDeviceBleReceiver extends BLEReceiver {

  final BindDeviceActivity activity;

  BindDeviceBleReceiver(BindDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDeviceConnected() {

  }

  @Override
  public void onDeviceFound(BluetoothDevice device) {
    // Only the first scan result starts a connection; later results while waiting are ignored.
    if (!activity.waitingForLink) {
      activity.waitingForLink = true;
      // Later callbacks send their commands to this stored device, not to the device argument they
      // receive.
      activity.device = device;
      activity.app.bleService.connect(device.getAddress());
      activity.app.bleService.setScanning(false);
    }
  }

  @Override
  public void onDisconnected() {
    // Clearing the flag lets the next scan result start a fresh connection.
    activity.waitingForLink = false;
  }

  @Override
  public void onCommunicating(BluetoothDevice device) {
    activity.app.bleService.syncTime(activity.device);
    Log.i("BindDeviceActivity", "dealWithCommunication");
  }

  @Override
  public void onTimeUpdated() {
    activity.app.bleService.requestDataClear(activity.device);
    Log.i("BindDeviceActivity", "dealWithUpdateTime");
  }

  @Override
  public void onDataRemoved() {
    // target must parse as an integer or this throws NumberFormatException.
    activity.app.bleService.setGoal(activity.device, BodyCalculator.scaleBy36(Integer.parseInt(UserPrefs.target)));
  }

  @Override
  public void onPlanSet() {
    // The sleep time values are fixed here rather than read from UserPrefs.
    activity.app.bleService.setSleepTime(activity.device, 22, 30);
  }

  @Override
  public void onSleepTimeSet() {
    // message 2 is the pending link timeout
    activity.handler.removeMessages(2);
    // Binding is complete, so the flag is cleared and a later search can link again.
    activity.waitingForLink = false;
    activity.app.bleService.disconnect(activity.device);
    activity.showBound();
    // The address is saved only after every handshake step has called back.
    UserPrefs.saveBoundDevice(activity, activity.device.getAddress());
    if (activity.linkAnimation.isRunning()) {
      activity.linkAnimation.stop();
    }
  }

}
