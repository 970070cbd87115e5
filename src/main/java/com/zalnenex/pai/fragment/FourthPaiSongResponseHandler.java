/*
 * Handles the reply to FourthPaiSongFragment.loadDailyMessage. It acts only when the code field
 * equals the string "1". Each element of the message array is then handled in turn: type "1" loads
 * the server-relative url into songImageView, with FourthPaiSongImageListener saving the result,
 * and any other type stores its text in the static dailyText and displays it. The remaining
 * overrides only call the base class.
 */
package com.zalnenex.pai.fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnenex.pai.util.ImageOptions;
import com.zalnenex.pai.util.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import cz.msebera.android.httpclient.Header;

class FourthPaiSongResponseHandler extends JsonHttpResponseHandler {
	final FourthPaiSongFragment fragment;

	FourthPaiSongResponseHandler(FourthPaiSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
		super.onFailure(statusCode, headers, content, error);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		try {
			// A reply with no code, or any other code, changes nothing.
			if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
				JSONArray contentArray = jsonObject.getJSONArray("message");
				for (int j = 0; j < contentArray.length(); j++) {
					JSONObject contentJson = contentArray.getJSONObject(j);
					// Entries are handled in order, so when several text entries arrive the last
					// one's text remains shown.
					if (contentJson.getString("type").equals("1")) {
						// 资源为图片
						ImageLoader.getInstance().displayImage(HttpUtils.serverUrl + contentJson.getString("url"),
								fragment.songImageView, ImageOptions.defaultOptions(),
								new FourthPaiSongImageListener(this));
					} else {
						// 资源为文本
						fragment.dailyText = contentJson.getString("text");
						fragment.volContentView.setText(fragment.dailyText);
					}
				}
			}
		} catch (JSONException e) {
			// A missing key or wrong type ends the loop at that entry; earlier entries keep their
			// effect.
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
