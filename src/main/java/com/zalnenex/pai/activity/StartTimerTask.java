package com.zalnenex.pai.activity;

import android.content.Intent;

import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {
	final StartActivity activity;

	StartTimerTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UserPrefs.loadUser(activity);
		// On first use gender is preset to "0" and setup opens without "is_from_main".
		// Otherwise the stored user is loaded and its uid is passed on.
		if (!UserPrefs.hasUsed(activity)) {
			UserPrefs.gender = "0";
			Intent intent = new Intent(activity, PersonalSetActivity.class);
			activity.startActivity(intent);
		} else {
			UserDao userDao = new UserDao();
			userDao.loadUser(activity, UserPrefs.userId);
			Intent intent = new Intent(activity, WXEntryActivity.class);
			intent.putExtra("uid", UserPrefs.userId);
			activity.startActivity(intent);
		}
		// The start screen is finished on both paths.
		activity.finish();
	}
}
