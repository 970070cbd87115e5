/*
 * Sends the chosen drink reminder interval to the bound device. A scan hit on the saved address
 * connects once, and the interval is sent when communication starts. The device's confirmation
 * disconnects it, saves the setting and schedules the phone-side alarm. The syncing flag on the
 * activity keeps repeated scan results from opening a second connection.
 */
package com.zalnenex.pai.activity;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.DateUtils;

class DrinkRemindBleReceiver extends BLEReceiver {
    final DrinkRemindActivity activity;

    DrinkRemindBleReceiver(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceConnected() {
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Devices other than the one saved in UserPrefs.boundDevice are ignored.
        if (device.getAddress().equals(UserPrefs.boundDevice) && !activity.syncing) {
            activity.syncing = true;
            activity.device = device;
            activity.app.bleService.connect(device.getAddress());
            activity.app.bleService.setScanning(false);
        }
    }

    @Override
    public void onDisconnected() {
        activity.syncing = false;
        activity.progressDialog.dismiss();
    }

    @Override
    public void onCommunicating(BluetoothDevice device) {
        activity.app.bleService.setAlarm(activity.device, activity.selectedInterval);
    }

    @Override
    public void onDrinkRemind() {
        // message 2 is the pending search timeout
        activity.handler.removeMessages(2);
        activity.syncing = false;
        activity.app.bleService.disconnect(activity.device);
        activity.progressDialog.dismiss();
        UserPrefs.saveDrinkRemind(activity, activity.selectedInterval, DateUtils.getCurrentTime());
        // selectedInterval is in seconds. For 3600, the first alarm fires 3,600,000 ms from now
        // and then repeats every 3,600,000 ms.
        activity.scheduleAlarm(System.currentTimeMillis() + activity.selectedInterval * 1000,
                activity.selectedInterval * 1000);
        Toast.makeText(activity, R.string.set_successfully, Toast.LENGTH_SHORT).show();
    }
}
