package com.zalnenex.pai.fragment;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    ConnectClickListener(BindDeviceFragment fragment) {
        owner = fragment;
    }

    /**
     * Each click starts a new scan, and BindDeviceBleReceiver stops it once connecting.
     */
    @Override
    public void onClick(View view) {
        owner.startScan();
    }
}
