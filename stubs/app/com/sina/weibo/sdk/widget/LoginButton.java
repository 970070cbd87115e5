/*
 * Stand-in for the Weibo SDK's login button (the SDK is not served). A tap signs in at once as the
 * account a run gives in uid, screenName and profileImageUrl, answering the listener on the main
 * thread with a token; with no account given the user cancels.
 */
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LoginButton extends Button implements View.OnClickListener {
	public static String uid;
	public static String screenName;
	public static String profileImageUrl;

	private com.sina.weibo.sdk.a.d listener;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** Sets the app's sign-in settings and the listener that gets the result. */
	public void a(com.sina.weibo.sdk.a.c authInfo, com.sina.weibo.sdk.a.d listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.a();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", "token-" + uid);
				values.putString("expires_in", "86400");
				listener.a(values);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
