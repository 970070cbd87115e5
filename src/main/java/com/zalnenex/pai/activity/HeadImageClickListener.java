/*
 * Click handler for the head-image row. A guest, whose UserPrefs.userId is empty, gets a toast
 * asking to log in; a logged-in user gets the head-image dialog.
 */
package com.zalnenex.pai.activity;

import android.view.View;
import android.widget.Toast;

import com.zalnenex.pai.data.UserPrefs;

class HeadImageClickListener implements View.OnClickListener {
	final MyInfoActivity activity;

	HeadImageClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 弹个窗体让换一个头像
		if (UserPrefs.userId.equals("")) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
		} else {
			activity.showHeadImageDialog();
		}
	}
}
