/*
 * Response handler for the name-change request of ModifyCustomNameActivity. The progress dialog is
 * shown on start and dismissed on finish, and any failure shows a network toast. On a JSON reply
 * the handler acts on its "code": "1" stores the new name in the database and in
 * UserPrefs.userName and closes the screen, and "0" toasts the server's "reason".
 */
package com.zalnenex.pai.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ModifyNameCallback extends JsonHttpResponseHandler {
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
	public void onStart() {
		super.onStart();
		dialog.show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
		// The JSON-body failure is routed to the string overload, so both kinds of failure show
		// the same toast.
		onFailure(statusCode, headers, (String) null, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		System.out.println(json.toString());
		// Any other code, or no code at all, leaves the screen open with no message; JSON errors
		// are printed and swallowed.
		try {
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
		super.onSuccess(statusCode, headers, json);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		dialog.dismiss();
	}
}
