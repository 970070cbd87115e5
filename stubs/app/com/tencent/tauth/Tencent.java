/*
 * Stand-in for the QQ SDK's entry point (the SDK is not served). Login a(...) signs in at once as
 * the account a run gives in openId, nickname and figureUrl, answering the listener on the main
 * thread with the token JSON; with no account given the user cancels. It keeps the openid the app
 * sets back on it. Sharing is not rebuilt: shareToQQ records each share's parameters in shared.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static String openId;
	public static String nickname;
	public static String figureUrl;
	public static final List<Bundle> shared = new CopyOnWriteArrayList<Bundle>();

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Login with the given scope. */
	public void a(Activity activity, String scope, final b listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.a();
					return;
				}
				try {
					listener.a(new JSONObject().put("openid", openId).put("access_token", "token-" + openId)
							.put("expires_in", "7776000"));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public String getOpenId() {
		return token.openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	/** Shares a page: title, summary, targetUrl and imageLocalUrl. */
	public void shareToQQ(Activity activity, Bundle params) {
		shared.add(params);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
