/*
 * Stand-in for the QQ SDK's user info service: a(listener) answers, on the main thread, with the
 * nickname and picture of the account signed in with the token, or with an error for a token no
 * sign-in gave.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	private final QQToken token;

	public a_2(Context context, QQToken token) {
		this.token = token;
	}

	public void a(final com.tencent.tauth.b listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token.openId == null || !token.openId.equals(Tencent.openId)) {
					listener.a(new com.tencent.tauth.d("not signed in"));
					return;
				}
				try {
					listener.a(new JSONObject().put("nickname", Tencent.nickname).put("figureurl_2", Tencent.figureUrl));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
