/*
 * When Bluetooth is switched off, any scan stops and the details panel returns in place of the
 * connecting view; switching on does nothing.
 */
package com.zalnenex.pai.fragment;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class SportsDayBtStateReceiver extends BLEOnAndOffReceiver {
    final SportsTodayFragment fragment;

    SportsDayBtStateReceiver(final SportsTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBluetoothOn() {

    }

    @Override
    public void onBluetoothOff() {
        fragment.app.bleService.setScanning(false);
        fragment.setDetailVisible(true);
    }
}
