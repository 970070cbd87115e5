/*
 * Stand-in for the Weibo SDK's users service: a(uid, listener) answers, on the main thread, with
 * the profile of the account signed in at the login button, or with an error for any other uid.
 */
package com.sina.weibo.sdk.c;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.widget.LoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
	private final Oauth2AccessToken accessToken;

	public b(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void a(final long uid, final com.sina.weibo.sdk.net.g listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (String.valueOf(uid).equals(LoginButton.uid) && accessToken.isSessionValid()) {
						listener.a(new JSONObject().put("id", String.valueOf(uid)).put("screen_name", LoginButton.screenName)
								.put("profile_image_url", LoginButton.profileImageUrl).toString());
					} else {
						listener.a(new com.sina.weibo.sdk.b.c(new JSONObject().put("error", "invalid user")
								.put("error_code", "20003").toString()));
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
