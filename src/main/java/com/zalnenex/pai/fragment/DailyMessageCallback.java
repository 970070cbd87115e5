/*
 * Handles the reply to PaiSongFragment's daily message request and fills that fragment's views
 * from it. onSuccess acts only when "code" is "1" and walks the "message" array. Items of type "1"
 * start an image load into songImage, which ImageSaveCallback saves on completion; any other item
 * sets the shared song text. The other callbacks only defer to the base handler.
 */
package com.zalnenex.pai.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnenex.pai.util.ImageOptions;
import com.zalnenex.pai.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

class DailyMessageCallback extends JsonHttpResponseHandler {
	final PaiSongFragment owner;
	
	DailyMessageCallback(PaiSongFragment aOwner) {
        owner = aOwner;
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
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
        	// Replies without "code", or with any other code, are ignored without a message.
        	if (response.has("code") && response.getString("code").equals("1")) {
                JSONArray messages = response.getJSONArray("message");
                for (int index = 0; index < messages.length(); index++) {
                	JSONObject item = messages.getJSONObject(index);
                	if (item.getString("type").equals("1")) {
                		ImageLoader.getInstance().displayImage(HttpUtils.serverUrl + item.getString("url"), owner.songImage, ImageOptions.defaultOptions(), new ImageSaveCallback(this));
                	} else {
                		PaiSongFragment.songText = item.getString("text");
                		owner.volContentText.setText(PaiSongFragment.songText);
                	}
        		}
            }
        } catch (JSONException e) {
            // A missing key throws out of the loop, so items after the bad one are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
