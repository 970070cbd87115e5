/*
 * Acts on the search timeout that a details tap queues. Message 2 stops scanning, brings back the
 * details panel and tells the user the device was not found; other message codes are ignored.
 */
package com.zalnenex.pai.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnenex.pai.R;

class SportsDayHandler extends Handler {
    final SportsTodayFragment fragment;

    SportsDayHandler(final SportsTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // 搜索设备超时
            case 2:
                fragment.app.bleService.setScanning(false);
                fragment.setDetailVisible(true);
                fragment.setSyncVisible(false);
                Toast.makeText(fragment.getActivity(), R.string.PAI_is_not_found, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
