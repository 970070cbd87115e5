/*
 * Posts one day's goal, completion percentage and distance for a user to the server's user_data
 * endpoint asynchronously. The float values are sent as strings through string concatenation.
 * UploadUserDataCallback broadcasts the given page number when a JSON success reply arrives.
 */
package com.zalnenex.pai.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import com.zalnenex.pai.util.HttpUtils;

public class UserDataUploader {
    public void uploadUserData(Context ctx, int pageNum, String date, float aim,
            float percentage, float distance, String uid) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("action", "upload");
        params.put("date", date);
        params.put("ts", "12345679");
        params.put("aim", aim + "");
        params.put("percentage", percentage + "");
        params.put("distance", distance + "");
        params.put("uid", uid);
        client.post(HttpUtils.serverUrl + "/user_data", params,
                new UploadUserDataCallback(this, pageNum, ctx));
    }
}
