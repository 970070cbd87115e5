/*
 * Starts a new search for the bound device when the details panel is tapped. Any earlier link is
 * dropped, scanning starts and the panel switches to the searching view. A timeout message is then
 * queued on the fragment's handler for SportsDayHandler to act on.
 */
package com.zalnenex.pai.fragment;

import android.view.View;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

class DetailClickListener implements View.OnClickListener {
    final SportsTodayFragment fragment;

    DetailClickListener(final SportsTodayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Without a bound address no search starts; null and empty both count as unbound.
        if (UserPrefs.boundDevice != null && !UserPrefs.boundDevice.equals("")) {
            if (!fragment.connecting) {
                if (fragment.app.checkBluetooth(fragment.getActivity())) {
                    if (fragment.device != null) {
                        fragment.app.bleService.disconnect(fragment.device);
                    }
                    fragment.app.bleService.setScanning(true);
                    fragment.setDetailVisible(false);
                    fragment.setSyncVisible(true);
                    // 10秒内未找到设备则提示
                    fragment.handler.sendEmptyMessageDelayed(2, 10000);
                }
            }
        } else {
            Toast.makeText(fragment.getActivity(), R.string.link_your_PAI_first_to_more, Toast.LENGTH_LONG).show();
        }
    }
}
