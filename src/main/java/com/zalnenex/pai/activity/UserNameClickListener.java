/*
 * Click handler for the user-name row. A guest with an empty UserPrefs.userId gets a login toast;
 * a logged-in user is sent to ModifyCustomNameActivity.
 */
package com.zalnenex.pai.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zalnenex.pai.data.UserPrefs;

class UserNameClickListener implements View.OnClickListener {
	final MyInfoActivity activity;

	UserNameClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 跳转到修改用户名界面
		if (UserPrefs.userId.equals("")) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(activity, ModifyCustomNameActivity.class);
			activity.startActivity(intent);
		}
	}
}
