/*
 * Handles the search timeout for the drink reminder sync. Any message code other than 2 is
 * ignored.
 */
package com.zalnenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnenex.pai.R;

class DrinkRemindHandler extends Handler {

    final DrinkRemindActivity activity;

    DrinkRemindHandler(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            // the bound PAI was not found in time
            case 2:

                activity.app.bleService.setScanning(false);
                // device is still null when the bound device was never found, so there is nothing
                // to disconnect.
                if (activity.device != null) {
                    activity.app.bleService.disconnect(activity.device);
                }
                activity.progressDialog.dismiss();
                // The toast uses the static DrinkRemindActivity.instance as its context, not the
                // held activity.
                Toast.makeText(DrinkRemindActivity.instance, R.string.PAI_is_not_found, Toast.LENGTH_LONG).show();
                break;

        }

    }
}
