/*
 * Registers a new account on the server on a background thread while a spinner is shown. register
 * sends the username, password and nickname in a GET to the register endpoint and parses the JSON
 * reply. On success it saves the returned uid and custom name to the local user table and to
 * preferences. The string status it returns is "3" for success, "4" for a rejection or no reply,
 * and null for failure. onPostExecute passes that status to onRegisterResult. Unlike LoginTask, it
 * does not set UserPrefs' static userId and userName fields.
 */
package com.zalnenex.pai.net;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalnenex.pai.activity.LoginActivity;
import com.zalnenex.pai.activity.MyInfoActivity;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.util.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends AsyncTask<Void, String, String> {

	private String password = null;
	private String username = null;
	private String nickname = null;
	private LoginActivity activity;
	private ProgressDialog progressDialog;

	public RegisterTask(LoginActivity activity, String username,
			String password, String nickname) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.nickname = nickname;
		progressDialog = new ProgressDialog(this.activity);
	}

	protected String register(Void... params) {
		try {
			// 设置传递参数
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The same username value fills both the user field and the email field of the
			// request.
			pairs.add(new BasicNameValuePair("user", username));
			pairs.add(new BasicNameValuePair("email", username));
			pairs.add(new BasicNameValuePair("type", "0"));
			pairs.add(new BasicNameValuePair("pwd", password));
			pairs.add(new BasicNameValuePair("custom_name", nickname));
			// 发送请求并获取返回信息
			HttpEntity httpEntity = HttpUtils.httpGet(
					HttpUtils.serverUrl + "/register", pairs);
			// With no reply the method returns "4", which onRegisterResult treats like a rejection
			// and so shows nothing.
			if (httpEntity == null || httpEntity.equals("")) {
				return "4";
			} else {
				String strResult = EntityUtils.toString(httpEntity, HTTP.UTF_8);
				JSONObject unpackJson = new JSONObject(strResult);
				boolean flag = unpackJson.has("code");

				// 判断解析的json中是否含有指定字符串
				if (flag) {
					String code = unpackJson.getString("code");
					// Code "0" means the registration was rejected. The reason reaches the user
					// through onProgressUpdate before "4" is returned.
					if (code.equals("0")) {
						publishProgress(unpackJson.getString("reason"));
						return "4";
					} else {
						// Any other code counts as success. uid and custom_name are read from
						// user_info, and a missing key ends in a JSONException and a null result.
						String uid = unpackJson
								.getJSONObject("user_info").getString(
										"uid");
						String customName = unpackJson.getJSONObject(
								"user_info").getString(
								"custom_name");
						UserDao userDao = new UserDao();

						// The local user row and the saved preferences receive the same uid and
						// name, each with the value 1.
						userDao.saveUserBasic(activity, uid, customName, 1);
						UserPrefs.saveUser(activity, uid, customName, "", 1);

					}

				} else {
					return null;
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs on every exit path, including the early returns and the exception
			// branches.
			progressDialog.dismiss();
		}
		// Reached only after a successful save, since every other path returns earlier.
		return "3";
	}

	protected void onRegisterResult(String result) {
		// Success shows the same toast as login and opens MyInfoActivity, because the new user has
		// already been stored locally.
		if (result != null
				&& result.equals("3")) {
			Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, MyInfoActivity.class);

			activity.startActivity(intent);
		} else if (result != null
				&& result.equals("4")) {

		} else if (result == null) {
			Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showProgressMessage(String... progress) {
		Toast.makeText(activity, progress[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return register(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onRegisterResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("注册中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		showProgressMessage(progress);
	}
}
