/*
 * Shared callback logic for Tencent login. The no-argument a() and the error overload set
 * useWeiboSso back to true, and the error overload also shows a toast. A response is checked
 * before it reaches onLoginSuccess. Subclasses override only onLoginSuccess, which does nothing
 * here.
 */
package com.zalnenex.pai.activity;

import android.widget.Toast;

import org.json.JSONObject;

class LoginTencentAuthListener implements com.tencent.tauth.b {

    final LoginActivity activity;

    LoginTencentAuthListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void a() {
        activity.useWeiboSso = true;
    }

    @Override
    public void a(com.tencent.tauth.d e) {
        Toast.makeText(activity.getApplicationContext(), "onError: " + e.c, Toast.LENGTH_LONG).show();
        activity.useWeiboSso = true;
    }

    @Override
    public void a(Object response) {
        // A null or empty JSON response counts as failure: a toast is shown, useWeiboSso is
        // restored and onLoginSuccess is skipped.
        if (response == null) {
            Toast.makeText(activity.getApplicationContext(), "返回为空,登录失败", Toast.LENGTH_LONG).show();
            activity.useWeiboSso = true;
            return;
        }
        // Any non-null response that is not a JSONObject throws ClassCastException here.
        JSONObject jsonResponse = (JSONObject) response;
        if (jsonResponse != null && jsonResponse.length() == 0) {
            Toast.makeText(activity.getApplicationContext(), "返回为空,登录失败", Toast.LENGTH_LONG).show();
            activity.useWeiboSso = true;
            return;
        }
        Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
        onLoginSuccess(jsonResponse);
    }

    /**
     * Hook for subclasses; LoginQqAuthListener overrides it to finish the login.
     */
    protected void onLoginSuccess(JSONObject response) {

    }

}
