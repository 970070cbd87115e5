package com.zalnenex.pai.fragment;

import com.a.a.a.i;
import com.b.a.b.g;
import com.zalnenex.pai.util.ImageOptions;
import com.zalnenex.pai.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DailyMessageCallback extends i {
	final PaiSongFragment owner;
	
	DailyMessageCallback(PaiSongFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public void a() {
        super.a();

    }

    @Override
    public void a(Throwable error, String content) {
        super.a(error, content);
    }

    @Override
    public void a(JSONObject response) {
        try {
        	// Only code "1" is handled; any other response is ignored without feedback.
        	if (response.has("code") && response.getString("code").equals("1")) {
                JSONArray jsArray = response.getJSONArray("message");
                for (int index = 0; index < jsArray.length(); index++) {
                	JSONObject jobject = jsArray.getJSONObject(index);
                	// Type "1" items carry an image path relative to the server root; any other
                	// type is taken as text.
                	if (jobject.getString("type").equals("1")) {
                		g.a().a(HttpUtils.serverUrl + jobject.getString("url"), owner.songImage, ImageOptions.defaultOptions(), new ImageSaveCallback(this));
                	} else {
                		PaiSongFragment.songText = jobject.getString("text");
                		owner.volContentText.setText(PaiSongFragment.songText);
                	}
        		}
            }
        } catch (JSONException e) {
            // A malformed item ends the loop; items before it stay applied.
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        super.b();
    }
}
