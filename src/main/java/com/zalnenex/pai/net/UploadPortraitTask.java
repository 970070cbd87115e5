/*
 * Uploads the user's head image as a multipart POST to the server's image endpoint on a background
 * thread, showing a spinner meanwhile. The image is read from UserPrefs.tempHeadImagePath, not
 * from the execute arguments. The file is also decoded into portraitBitmap for a local copy. When
 * the reply contains a code key, the bitmap is saved locally. onUploadResult then broadcasts that
 * saving the head image has finished, so listeners can refresh.
 */
package com.zalnenex.pai.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;
import com.zalnenex.pai.util.HttpUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UploadPortraitTask extends AsyncTask<Bitmap, String, String> {

	private ProgressDialog progressDialog;
	private Context context;
	/**
	 * Decoded on the background thread and read again in onUploadResult on the UI thread. It is
	 * null when the file cannot be decoded, and then both the local save and the broadcast are
	 * skipped.
	 */
	private Bitmap portraitBitmap;

	public UploadPortraitTask(Context context) {
		super();
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
	}

	protected String uploadPortrait(Bitmap... params) {

		try {
			// 设置传递参数
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("action", new StringBody("upload"));
			multipartEntity.addPart("type", new StringBody("portrait"));
			multipartEntity.addPart("uid", new StringBody(UserPrefs.userId));
			portraitBitmap = BitmapFactory
					.decodeFile(UserPrefs.tempHeadImagePath);
			multipartEntity.addPart("image", new FileBody(new File(UserPrefs.tempHeadImagePath)));

			// 发送请求并获取返回信息
			HttpEntity httpEntity = HttpUtils.httpPostMultipart(
					HttpUtils.serverUrl + "/image",
					multipartEntity);
			// With no reply, a network-problem message is published, but showProgressMessage
			// displays nothing, and the method falls through to return "10".
			if (httpEntity == null) {
				publishProgress(context.getResources().getString(
						R.string.network_problem));
			} else {
				String strResult = EntityUtils.toString(httpEntity, HTTP.UTF_8);
				JSONObject unpackJson = new JSONObject(strResult);
				boolean flag = unpackJson.has("code");

				// 判断解析的json中是否含有指定字符串，有则上传成功
				if (flag) {
					// The local copy is written only if decoding worked. prepareImageDirs runs
					// after the save.
					if (portraitBitmap != null) {
						BitmapUtils.saveHeadImage(portraitBitmap, context);
						BitmapUtils.prepareImageDirs();
					}
					// "9" is the only status onUploadResult acts on. null and "10" are ignored.
					return "9";
				}
				return null;
			}

		} catch (Exception e) {
			// Any failure, such as a missing file, a failed request or bad JSON, gives null and
			// therefore no broadcast.
			e.printStackTrace();
			return null;
		} finally {

			progressDialog.dismiss();
		}
		return "10";
	}

	protected void onUploadResult(String result) {
		try {
			if (result != null && result.equals("9")) {
				if (portraitBitmap != null) {
					Intent intent = new Intent(
							"com.zalnenex.pai.save_sdcard_head_img_finish");
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showProgressMessage(String... progress) {

	}

	@Override
	protected String doInBackground(Bitmap... params) {
		return uploadPortrait(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onUploadResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getResources().getString(
				R.string.saving_info_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		showProgressMessage(progress);
	}

}
