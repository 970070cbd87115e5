package com.zalnenex.pai.fragment;

import android.view.View;

class BindDeviceRemoveClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    BindDeviceRemoveClickListener(BindDeviceFragment fragment) {
        owner = fragment;
    }

    /**
     * Removes the binding and goes back to the link prompt, the same view shown when Bluetooth
     * turns on.
     */
    @Override
    public void onClick(View view) {
        owner.showLinkPrompt();
    }
}
