/*
 * Stand-in for the Weibo SDK's user profile: a = id, c = screen name, j = profile image address.
 */
package com.sina.weibo.sdk.c.a;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
	public String a;
	public String c;
	public String j;

	/** The profile in a users service answer, or null when it is not one. */
	public static b a(String json) {
		try {
			JSONObject object = new JSONObject(json);
			b user = new b();
			user.a = object.getString("id");
			user.c = object.getString("screen_name");
			user.j = object.getString("profile_image_url");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
