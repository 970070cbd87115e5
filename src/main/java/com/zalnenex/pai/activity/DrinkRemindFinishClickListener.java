/*
 * Click handler that closes the drink reminder screen by finishing its DrinkRemindActivity and
 * does nothing else.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class DrinkRemindFinishClickListener implements View.OnClickListener {

    final DrinkRemindActivity activity;

    DrinkRemindFinishClickListener(DrinkRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
