package com.zalnenex.pai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博访问 Token 和用户 id 存取器
 * 
 */
public class AccessTokenStore {

    /**
     * SharedPreferences名称
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * 保存 Token 和用户 id 信息到 SharedPreferences
     * 
     * @param context 应用程序上下文环境
     * @param token   Token 信息
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        // A null context or token saves nothing and reports nothing.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // These keys must match the ones read in loadToken.
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 从 SharedPreferences 读取 Token 信息
     * 
     * @param context 应用程序上下文环境
     * 
     * @return 返回 Token 对象
     */
    public static Oauth2AccessToken loadToken(Context context) {
        if (context == null) {
            return null;
        }

        // Never null for a non-null context. Missing values give an empty uid and token and an
        // expiry of 0.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));

        return token;
    }

}
