/*
 * Handles the Weibo authorization result for the login screen. On success the bundle is parsed
 * into an access token, which is stored through AccessTokenStore and announced with a
 * weibo_login_success broadcast, and then the screen closes. The other two callbacks only show a
 * toast.
 */
package com.zalnenex.pai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.util.AccessTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class LoginWeiboAuthListener implements com.sina.weibo.sdk.a.d {
    final LoginActivity activity;

    LoginWeiboAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bundle values) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        // The token is saved and weibo_login_success broadcast only when it is non-null and passes
        // accessToken.isSessionValid(); otherwise nothing happens.
        if (accessToken != null && accessToken.isSessionValid()) {
            AccessTokenStore.saveToken(activity.getApplicationContext(), accessToken);
            Intent intent = new Intent("weibo_login_success");
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }

    @Override
    public void a() {
        // The no-argument callback shows the canceled toast and leaves the screen open.
        Toast.makeText(activity, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c e) {
        // The error callback shows the exception's message and leaves the screen open.
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
