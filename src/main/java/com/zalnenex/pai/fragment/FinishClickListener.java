package com.zalnenex.pai.fragment;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    FinishClickListener(BindDeviceFragment fragment) {
        owner = fragment;
    }

    /**
     * Goes back to the link prompt, the same view shown when Bluetooth turns on.
     */
    @Override
    public void onClick(View view) {
        owner.showLinkPrompt();
    }
}
