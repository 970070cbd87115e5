/*
 * Response handler for the password-change request of ModifyPwdActivity; it keeps the progress
 * dialog up from onStart to onFinish. Both failure overloads end in one network-error toast. A
 * reply with "code" "1" toasts success and closes the screen, "0" toasts the server's "reason",
 * and other replies change nothing.
 */
package com.zalnenex.pai.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ModifyPwdCallback extends JsonHttpResponseHandler {
	private final ProgressDialog dialog;
	final ModifyPwdActivity activity;

	ModifyPwdCallback(ModifyPwdActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		dialog.show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
		// Passing a null string selects the other overload, so the JSON body of the failure is
		// never shown.
		onFailure(statusCode, headers, (String) null, error);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
		System.out.println(json.toString());
		try {
			if (json.has("code") && json.getString("code").equals("1")) {
				Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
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
