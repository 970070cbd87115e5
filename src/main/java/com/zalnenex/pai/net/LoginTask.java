/*
 * Logs in with a username and password on a background thread while a spinner is shown.
 * doInBackground calls login, which sends a GET to the authentication endpoint and parses the JSON
 * reply. On success it stores the returned uid and name in UserPrefs' static fields, the local
 * user table and saved preferences. login returns a string status: "1" for success, "2" for a
 * rejection or empty reply, null for a network or parse failure. onPostExecute hands that status
 * to onLoginResult, which picks the toast and navigation.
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

/**
 * Construct and execute this on the UI thread, because the constructor builds the ProgressDialog
 * for the activity and onPreExecute shows it.
 */
public class LoginTask extends AsyncTask<Void, String, String> {
	private LoginActivity activity;
	private ProgressDialog progressDialog;
	private String password = null;
	private String username = null;

	public LoginTask(LoginActivity activity, String username, String password) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
		progressDialog = new ProgressDialog(this.activity);
	}

	protected String login(Void... params) {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("type", "0"));
			pairs.add(new BasicNameValuePair("pwd", password));
			pairs.add(new BasicNameValuePair("user", username));

			// 发送请求并获取返回信息
			HttpEntity httpEntity = HttpUtils.httpGet(
					HttpUtils.serverUrl + "/authentication", pairs);
			// With no reply the method returns "2", the same silent result as a rejected login, so
			// no toast appears.
			if (httpEntity == null || httpEntity.equals("")) {
				return "2";
			} else {
				String strResult = EntityUtils.toString(httpEntity, HTTP.UTF_8);
				JSONObject unpackJson = new JSONObject(strResult);
				boolean flag = unpackJson.has("code");

				// 判断解析的json中是否含有指定字符串
				if (flag) {
					String code = unpackJson.getString("code");
					// Code "0" is a rejection. The server's reason goes through publishProgress to
					// a toast in onProgressUpdate, and returning "2" keeps onLoginResult silent.
					if (code.equals("0")) {
						publishProgress(unpackJson.getString("reason"));
						return "2";
					} else {

						// Any other code counts as success. user_info must contain uid and name,
						// otherwise a JSONException makes the result null.
						UserPrefs.userId = unpackJson
								.getJSONObject("user_info").getString(
										"uid");
						UserPrefs.userName = unpackJson.getJSONObject(
								"user_info").getString(
								"name");
						UserDao userDao = new UserDao();

						userDao.saveUserBasic(activity, UserPrefs.userId,
								UserPrefs.userName, 1);
						UserPrefs.saveUser(activity, UserPrefs.userId,
								UserPrefs.userName, "", 1);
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
			// This runs on every exit path, including the early returns, so the spinner is
			// dismissed whatever the outcome.
			progressDialog.dismiss();
		}
		// Reached only after the success branch has saved the user, since every other path returns
		// earlier.
		return "1";
	}

	protected void onLoginResult(String result) {
		// "1" toasts and opens MyInfoActivity. "2" does nothing here because any reason was
		// already shown. null reports a network problem.
		if (result != null && result.equals("1")) {
			Toast.makeText(activity, "登录成功", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, MyInfoActivity.class);

			activity.startActivity(intent);
		} else if (result != null && result.equals("2")) {

		} else if (result == null) {
			Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	protected void showProgressMessage(String... progress) {
		Toast.makeText(activity, progress[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("登录中...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		showProgressMessage(progress);
	}
}
