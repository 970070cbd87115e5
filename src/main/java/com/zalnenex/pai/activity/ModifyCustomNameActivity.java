/*
 * Lets the user change their custom name. The name typed in customNameEdit is posted to the
 * server's user_modify endpoint, and ModifyNameCallback handles the reply together with a progress
 * dialog.
 */
package com.zalnenex.pai.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.HttpUtils;

public class ModifyCustomNameActivity extends Activity {
    EditText customNameEdit;
    private Button backButton;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_custom_name);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new ModifyNameCloseListener(this));
        submitButton.setOnClickListener(new ModifyNameSaveListener(this));
    }

    private void initViews() {
        backButton = (Button)findViewById(R.id.back_btn);
        submitButton = (Button)findViewById(R.id.submit_custom_name_btn);
        customNameEdit = (EditText)findViewById(R.id.custom_name_edit);
    }

    //提交修改后的用户名
    protected void submitCustomName(final String customName) {
        // The dialog is set up but not shown here; it is passed to the callback along with
        // customName.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getResources().getString(R.string.modify_pwd_name));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // uid comes from UserPrefs.userId, and modify_field tells the endpoint which field the
        // request changes.
        params.put("uid", UserPrefs.userId);
        params.put("modify_field", "custom_name");
        params.put("custom_name", customName);
        // 8000 ms timeout. The post is asynchronous, so this method returns before the server
        // answers.
        client.setTimeout(8000);
        client.post(HttpUtils.serverUrl + "/user_modify", params, new ModifyNameCallback(this, dialog, customName));
    }
}
