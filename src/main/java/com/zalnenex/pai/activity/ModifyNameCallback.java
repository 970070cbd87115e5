package com.zalnenex.pai.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;

import org.json.JSONObject;

/**
 * Name-change request callback. Its overrides show the progress dialog at the start and dismiss it
 * at the end.
 */
class ModifyNameCallback extends com.a.a.a.i {
	private final ProgressDialog dialog;
	private final String name;
	final ModifyCustomNameActivity activity;

	ModifyNameCallback(ModifyCustomNameActivity activity,
			ProgressDialog dialog, String name) {
		this.activity = activity;
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void a() {
		super.a();
		dialog.show();
	}

	@Override
	public void a(Throwable error, String content) {
		Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void a(JSONObject json) {
		System.out.println(json.toString());
		try {
			// Only code "1" saves the name to UserDao and UserPrefs.userName and closes the
			// screen. Code "0" shows the server's reason. Any other code or a missing code does
			// nothing.
			if (json.has("code") && json.getString("code").equals("1")) {
				Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
				UserDao userDao = new UserDao();
				userDao.saveCustomName(activity, name);
				UserPrefs.userName = name;
				activity.finish();
			} else if (json.has("code") && json.getString("code").equals("0")) {
				Toast.makeText(activity, json.getString("reason"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when handling throws, because the exception is caught above.
		super.a(json);
	}

	@Override
	public void b() {
		super.b();
		dialog.dismiss();
	}
}
