/*
 * Only passes the click to the activity, which owns the interval state; the listener keeps nothing
 * but the activity reference.
 */
package com.zalnenex.pai.activity;

import android.view.View;

/**
 * Selects the two-hour reminder interval when clicked.
 */
class DrinkRemindTwoHourClickListener implements View.OnClickListener {

    final DrinkRemindActivity activity;

    DrinkRemindTwoHourClickListener(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectTwoHours();
    }

}
