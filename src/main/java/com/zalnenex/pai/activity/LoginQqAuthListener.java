/*
 * Completes a QQ login once the base listener accepts a non-empty response. The activity processes
 * the response, a qq_login_success broadcast is sent, and the login screen closes.
 */
package com.zalnenex.pai.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

class LoginQqAuthListener extends LoginTencentAuthListener {

    LoginQqAuthListener(LoginActivity activity) {
        super(activity);
    }

    @Override
    protected void onLoginSuccess(JSONObject response) {
        Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        activity.onQqLoginSuccess(response);
        Intent intent = new Intent("qq_login_success");
        activity.sendBroadcast(intent);
        activity.finish();
    }

}
