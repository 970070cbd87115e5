/*
 * Handles the JSON reply to a user-data upload by logging it and broadcasting a success intent
 * with the uploaded page number, so listeners can tell which upload finished. Only onSuccess is
 * overridden, so a failed upload sends no broadcast.
 */
package com.zalnenex.pai.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class UploadUserDataCallback extends JsonHttpResponseHandler {
    private final int pageNum;
    private final Context context;
    final UserDataUploader owner;

    UploadUserDataCallback(UserDataUploader owner, int pageNum,
            Context context) {
        super();
        this.owner = owner;
        this.pageNum = pageNum;
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.i("UploadUserData", response.toString());
        Intent intent = new Intent("com.zalnenex.pai.upload_user_data_success");
        intent.putExtra("com.zalnenex.pai.page_num", pageNum);
        context.sendBroadcast(intent);
    }
}
