package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Selects the six-hour reminder interval when clicked.
 */
class DrinkRemindResetClickListener implements View.OnClickListener {

    final DrinkRemindActivity activity;

    DrinkRemindResetClickListener(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectSixHours();
    }

}
