/*
 * Stand-in for the Weibo SDK's sign-in settings (app key, redirect address, scope).
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

public class c {
	public c(Context context, String appKey, String redirectUrl, String scope) {
	}
}
