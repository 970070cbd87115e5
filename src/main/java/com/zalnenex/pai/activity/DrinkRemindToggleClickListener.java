/*
 * Click handler that switches the drink reminder on or off. The activity's remindEnabled flag
 * picks disableRemind when it is set and enableRemind otherwise.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class DrinkRemindToggleClickListener implements View.OnClickListener {

    final DrinkRemindActivity activity;

    DrinkRemindToggleClickListener(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.remindEnabled) {
            activity.disableRemind();
        } else {
            activity.enableRemind();
        }
    }

}
