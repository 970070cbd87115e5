package com.zalnenex.pai.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BindDeviceFragment  owner;

    NoOpClickListener(BindDeviceFragment fragment) {
        owner = fragment;
    }

    /**
     * The click is consumed with no action, and owner is stored but never read.
     */
    @Override
    public void onClick(View view) {
    }
}
