/*
 * Handles the weibo_login_success and qq_login_success broadcasts that MyInfoActivity registers
 * for. For Weibo it builds weiboUsersApi from the stored access token and calls its a method with
 * the token's uid and the activity's WeiboLoginListener. For QQ it builds qqUserInfo from
 * LoginActivity's QQ token and hands it a new QqLoginListener.
 */
package com.zalnenex.pai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnenex.pai.util.AccessTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 登录成功广播接收器
 * 
 */
class LoginSuccessReceiver extends BroadcastReceiver {
	final MyInfoActivity activity;

	LoginSuccessReceiver(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("weibo_login_success")) {
			Oauth2AccessToken accessToken = AccessTokenStore.loadToken(activity);
			// A new object replaces any earlier one on the activity, so each broadcast starts
			// over.
			activity.weiboUsersApi = new com.sina.weibo.sdk.c.b(accessToken);
			// The stored token's uid must parse as a long, or NumberFormatException is thrown.
			activity.weiboUsersApi.a(Long.parseLong(accessToken.getUid()), activity.weiboListener);
		} else if (intent.getAction().equals("qq_login_success")) {
			activity.qqUserInfo = new com.tencent.connect.a_2(activity.getApplicationContext(), LoginActivity.LoginConfig.qqToken());
			activity.qqUserInfo.a(new QqLoginListener(activity));
		}
	}
}
