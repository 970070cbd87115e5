/*
 * Only passes the click to the activity, which owns the interval state; the listener keeps nothing
 * but the activity reference.
 */
package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Selects the four-hour reminder interval when clicked.
 */
class DrinkRemindFourHourClickListener implements View.OnClickListener {

    final DrinkRemindActivity activity;

    DrinkRemindFourHourClickListener(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectFourHours();
    }

}
