package com.zalnenex.pai.fragment;

import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;

class BleOnOffListener extends BLEOnAndOffReceiver {
    final BindDeviceFragment  owner;

    BleOnOffListener(BindDeviceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onBleTurnedOn() {
        owner.showLinkPrompt();
    }

    /**
     * When Bluetooth goes off, scanning stops and the connecting dialog is dismissed so neither is
     * left pending.
     */
    @Override
    public void onBleTurnedOff() {
        owner.app.bleManager.scan(false);
        owner.connectingDialog.dismiss();
    }
}
