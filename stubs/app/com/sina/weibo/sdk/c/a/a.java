/*
 * Stand-in for the Weibo SDK's error answer: the error text and its code.
 */
package com.sina.weibo.sdk.c.a;

import org.json.JSONObject;

public class a {
	private String error;
	private String errorCode;

	/** The error in a service answer, or null when it is not one. */
	public static a a(String json) {
		JSONObject object;
		try {
			object = new JSONObject(json);
		} catch (org.json.JSONException e) {
			return null;
		}
		a info = new a();
		info.error = object.optString("error");
		info.errorCode = object.optString("error_code");
		return info;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + errorCode;
	}
}
