/*
 * Callback object for the QQ flow started by LoginSuccessReceiver. A null or empty JSON response
 * only shows a toast. Otherwise handleUserInfo takes nickname and figureurl_2, with
 * LoginActivity's openId as the user id, and refreshes MyInfoActivity. It then saves the user with
 * type 3 to the prefs and, with the current profile fields, to the database.
 */
package com.zalnenex.pai.activity;

import android.widget.Toast;

import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements com.tencent.tauth.b {
	final MyInfoActivity activity;

	QqLoginListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Object response) {
		if (response == null) {
			Toast.makeText(activity.getApplicationContext(), "返回为空", Toast.LENGTH_LONG).show();
			return;
		} else {
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse != null && jsonResponse.length() == 0) {
				Toast.makeText(activity.getApplicationContext(), "返回为空", Toast.LENGTH_LONG).show();
				return;
			} else {
				handleUserInfo(jsonResponse);
			}
		}
	}

	@Override
	public void a(com.tencent.tauth.d error) {
		Toast.makeText(activity.getApplicationContext(), "onError: " + error.c, Toast.LENGTH_LONG).show();
	}

	@Override
	public void a() {
	}

	protected void handleUserInfo(JSONObject response) {
		System.out.println(response.toString());
		try {
			UserPrefs.userId = LoginActivity.LoginConfig.openId();
			// A missing nickname or figureurl_2 throws after userId has already been set, so
			// nothing is refreshed or saved.
			UserPrefs.userName = response.getString("nickname");
			UserPrefs.userImage = response.getString("figureurl_2");
			activity.refreshLoginState();
			UserPrefs.saveUser(activity, UserPrefs.userId, UserPrefs.userName, UserPrefs.userImage, 3);
			UserDao userDao = new UserDao();
			userDao.saveUserInfo(activity.getApplicationContext(), UserPrefs.userId, UserPrefs.userName, UserPrefs.userImage, UserPrefs.gender, UserPrefs.height, UserPrefs.weight, UserPrefs.birthYear,
					UserPrefs.target);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
