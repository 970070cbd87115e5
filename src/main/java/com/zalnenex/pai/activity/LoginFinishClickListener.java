/*
 * Click handler that closes the login screen by finishing its LoginActivity and does nothing else.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class LoginFinishClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginFinishClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
