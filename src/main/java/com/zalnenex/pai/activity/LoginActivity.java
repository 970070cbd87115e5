/*
 * Runs a sign-in screen with email and password login or registration, plus Weibo and QQ login.
 * loginMode decides which tab looks active and whether the user-name field is shown. onCreate
 * creates the Weibo auth object and the static Tencent instance before bindListeners needs them. A
 * QQ result goes through onQqLoginSuccess, which stores the token and openid on tencentApi, where
 * LoginConfig reads them back. onActivityResult sends results to the Weibo button or the Tencent
 * object, depending on useWeiboSso.
 */
package com.zalnenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnenex.pai.R;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.QQToken;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Static so that LoginConfig reads the same object; each onCreate replaces it.
     */
    public static Tencent tencentApi;
    private LoginButton weiboLoginButton;
    private Button backButton;
    private LinearLayout qqLoginLayout;
    EditText emailEdit;
    EditText passwordEdit;
    EditText userNameEdit;
    private com.sina.weibo.sdk.a.c weiboAuth;
    boolean useWeiboSso = true;
    Button registerButton;
    Button loginButton;

    /**
     * true shows the login tab and hides the user-name field; false shows the register tab with
     * that field visible.
     */
    boolean loginMode = true;

    private LoginWeiboAuthListener authListener = new LoginWeiboAuthListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before bindListeners, which passes weiboAuth to the login button.
        weiboAuth = new com.sina.weibo.sdk.a.c(this, "WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // Created with the application context, so the static reference does not hold this
        // activity.
        tencentApi = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
        initViews();
        bindListeners();
        updateTabs();
    }

    private void updateTabs() {
        if(loginMode) {
            userNameEdit.setVisibility(View.GONE);
            registerButton.setBackgroundResource(R.drawable.login_dark);
            loginButton.setBackgroundResource(R.drawable.login_light);
        }else {
            userNameEdit.setVisibility(View.VISIBLE);
            registerButton.setBackgroundResource(R.drawable.login_light);
            loginButton.setBackgroundResource(R.drawable.login_dark);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new LoginFinishClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        weiboLoginButton.a(weiboAuth, authListener);
        qqLoginLayout.setOnClickListener(new LoginQqClickListener(this));
    }

    private void initViews() {
        backButton = (Button)findViewById(R.id.back_btn);
        emailEdit = (EditText)findViewById(R.id.email_edit);
        passwordEdit = (EditText)findViewById(R.id.password_edit);
        userNameEdit = (EditText)findViewById(R.id.user_name_edit);
        registerButton = (Button)findViewById(R.id.register_btn);
        loginButton = (Button)findViewById(R.id.login_btn);
        weiboLoginButton = (LoginButton) findViewById(R.id.login_out_button_default);
        qqLoginLayout = (LinearLayout)findViewById(R.id.qq_login_layout);
    }
    
    public void onQqLoginSuccess(JSONObject obj) {
        try {
			// getString throws JSONException when a key is missing. That exception is caught and
			// ignored, so tencentApi keeps whatever token it had before.
			String accessToken = obj.getString("access_token");
			String expires = obj.getString("expires_in");
			String openId = obj.getString("openid");
			// All three values must be non-empty. For example, an empty expires_in sets neither
			// the token nor the openid.
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				tencentApi.setAccessToken(accessToken, expires);
				tencentApi.setOpenId(openId);
			}
		} catch (Exception e) {
		}
    }
    
    /**
     * The QQ sign-in that onQqLoginSuccess set on tencentApi: its openid and its token.
     */
    static class LoginConfig {
        static String openId() {
            return tencentApi.getOpenId();
        }

        static QQToken qqToken() {
            return tencentApi.getQQToken();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // useWeiboSso starts true, so results go to the Weibo button unless something else sets
        // the flag to false.
        if(useWeiboSso) {
            weiboLoginButton.onActivityResult(requestCode, resultCode, data);
        }else {
        	tencentApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
