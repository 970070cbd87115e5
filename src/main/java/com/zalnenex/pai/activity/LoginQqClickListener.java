/*
 * Starts QQ login on click, using a new LoginQqAuthListener for the result.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class LoginQqClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginQqClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The auth listener sets this back to true after an error, an empty response or its
        // no-argument callback.
        activity.useWeiboSso = false;
        LoginActivity.tencentApi.a(activity, "all", new LoginQqAuthListener(activity));
    }

}
