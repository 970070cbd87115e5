package com.zalnenex.pai.fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalnenex.pai.util.ImageOptions;
import com.zalnenex.pai.util.HttpUtils;

/**
 * Parses the daily-message reply and writes each item into the owning fragment's views.
 */
class SecondPaiSongResponseHandler extends com.a.a.a.i {
	final SecondPaiSongFragment fragment;

	SecondPaiSongResponseHandler(SecondPaiSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void a(Throwable arg0, String arg1) {
		super.a(arg0, arg1);
	}

	@Override
	public void a(JSONObject jsonObject) {
		try {
			// Only code "1" is processed. A missing or different code leaves the views unchanged.
			if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
				JSONArray contentArray = jsonObject.getJSONArray("message");
				for (int j = 0; j < contentArray.length(); j++) {
					JSONObject contentJson = contentArray.getJSONObject(j);
					// Type "1" is an image loaded from the server path in "url". Any other type is
					// text, and the last text item wins.
					if (contentJson.getString("type").equals("1")) {
						// 资源为图片
						com.b.a.b.g.a().a(HttpUtils.serverUrl + contentJson.getString("url"),
								fragment.songImageView, ImageOptions.defaultOptions(),
								new SecondPaiSongImageListener(this));
					} else {
						// 资源为文本
						fragment.dailyText = contentJson.getString("text");
						fragment.volContentView.setText(fragment.dailyText);
					}
				}
			}
		} catch (JSONException e) {
			// A missing key stops the loop. Items already applied stay applied.
			e.printStackTrace();
		}
	}

	@Override
	public void b() {
		super.b();
	}
}
