/*
 * Handles Bluetooth power changes on the drink reminder screen. Turning it on does nothing;
 * turning it off stops scanning and closes the progress dialog.
 */
package com.zalnenex.pai.activity;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class DrinkRemindBleOnOffReceiver extends BLEOnAndOffReceiver {

    final DrinkRemindActivity activity;

    DrinkRemindBleOnOffReceiver(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBluetoothOn() {
    }

    @Override
    public void onBluetoothOff() {
        activity.app.bleService.setScanning(false);

        activity.progressDialog.dismiss();
    }

}
