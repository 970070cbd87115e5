/*
 * Callback for the Weibo flow started by LoginSuccessReceiver. An exception's message is logged
 * under the activity's TAG and then shown as a toast. A non-empty response that parses into a user
 * copies three of its fields into UserPrefs and refreshes MyInfoActivity. It then saves the user
 * with type 2 to the prefs and the database. A response that does not parse is shown raw.
 */
package com.zalnenex.pai.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;

class WeiboLoginListener implements com.sina.weibo.sdk.net.g {
	final MyInfoActivity activity;

	WeiboLoginListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c e) {
		com.sina.weibo.sdk.d.a.c(activity.TAG, e.getMessage());
		com.sina.weibo.sdk.c.a.a errorInfo = com.sina.weibo.sdk.c.a.a.a(e.getMessage());
		Toast.makeText(activity, errorInfo.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(String response) {
		// An empty or null response is dropped with no message.
		if (!TextUtils.isEmpty(response)) {
			com.sina.weibo.sdk.d.a.b(activity.TAG, response);
			com.sina.weibo.sdk.c.a.b user = com.sina.weibo.sdk.c.a.b.a(response);
			if (user != null) {
				UserPrefs.userId = user.a;
				UserPrefs.userName = user.c;
				UserPrefs.userImage = user.j;
				activity.refreshLoginState();
				UserPrefs.saveUser(activity, UserPrefs.userId, UserPrefs.userName, UserPrefs.userImage, 2);
				UserDao userDao = new UserDao();
				userDao.saveUserInfo(activity.getApplicationContext(), UserPrefs.userId, UserPrefs.userName, UserPrefs.userImage, UserPrefs.gender, UserPrefs.height, UserPrefs.weight, UserPrefs.birthYear,
						UserPrefs.target);
			} else {
				Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
			}
		}
	}
}
