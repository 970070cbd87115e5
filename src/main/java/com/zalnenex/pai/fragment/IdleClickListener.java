package com.zalnenex.pai.fragment;

import android.view.View;

/**
 * 不处理的点击事件
 */
class IdleClickListener implements View.OnClickListener {
    /**
     * owner is stored, but onClick never reads it.
     */
    final BindDeviceFragment  owner;

    IdleClickListener(BindDeviceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
