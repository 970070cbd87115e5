/*
 * The logout button also serves as login. A guest is sent to LoginActivity. A logged-in user has
 * the stored user row and the prefs blanked with type 1, and the screen switches to the guest
 * view.
 */
package com.zalnenex.pai.activity;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;

class LogoutClickListener implements View.OnClickListener {
	final MyInfoActivity activity;

	LogoutClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UserPrefs.userId.equals("")) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else {
			UserDao dao = new UserDao();
			dao.saveUserBasic(activity, "", "", 1);
			UserPrefs.saveUser(activity, "", "", "", 1);
			activity.showGuestState();
		}

	}
}
