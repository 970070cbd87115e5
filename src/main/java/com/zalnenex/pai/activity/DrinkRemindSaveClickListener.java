/*
 * Handles the save tap on the drink-reminder screen: with a bound band and Bluetooth on, it starts
 * the service's scan, shows the progress dialog and posts message 2 to the screen's handler.
 */
package com.zalnenex.pai.activity;

import android.view.View;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

class DrinkRemindSaveClickListener implements View.OnClickListener {

    final DrinkRemindActivity activity;

    DrinkRemindSaveClickListener(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null and empty both count as no bound band.
        if(UserPrefs.boundDevice == null || UserPrefs.boundDevice.equals("")){
            Toast.makeText(activity.getApplicationContext(),R.string.link_your_PAI_first_to_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!activity.remindEnabled) {
            activity.selectedInterval = 0;
        }
        activity.syncing = false;
        // When this returns false, nothing more happens until save is tapped again.
        if (activity.app.checkBluetooth(activity)) {
            activity.app.bleService.setScanning(true);
            activity.progressDialog.show();
            // give up the search after 10 seconds
            activity.handler.sendEmptyMessageDelayed(2, 10000L);
        }
    }
}
