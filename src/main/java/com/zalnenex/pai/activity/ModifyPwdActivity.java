/*
 * Lets the user change their password. The old and new passwords are posted to the same
 * user_modify endpoint with modify_field set to pwd, and ModifyPwdCallback handles the reply using
 * a progress dialog.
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

public class ModifyPwdActivity extends Activity {
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    EditText oldPwdEdit;
    private Button backButton;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initViews();
    }

    private void initViews() {
        backButton = (Button)findViewById(R.id.back_btn);
        submitButton = (Button)findViewById(R.id.submit_pwd_btn);
        oldPwdEdit = (EditText)findViewById(R.id.old_pwd_edit);
        newPwdEdit = (EditText)findViewById(R.id.new_pwd_edit);
        confirmPwdEdit = (EditText)findViewById(R.id.confirm_pwd_edit);

        // The listeners are attached inside initViews, right after the buttons are found, because
        // this activity has no separate bindListeners step.
        backButton.setOnClickListener(new ModifyPwdCloseListener(this));
        submitButton.setOnClickListener(new ModifyPwdSaveListener(this));
    }

    /**
     * Builds a dialog that is not shown here and sends uid, old_pwd and new_pwd. The dialog goes
     * to ModifyPwdCallback.
     */
    protected void submitPassword(final String oldPassword, final String newPassword) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getResources().getString(R.string.modify_pwd_name));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", UserPrefs.userId);
        params.put("modify_field", "pwd");
        params.put("old_pwd", oldPassword);
        params.put("new_pwd", newPassword);
        // 8000 ms timeout. The post is asynchronous, so the method returns at once.
        client.setTimeout(8000);
        client.post(HttpUtils.serverUrl + "/user_modify", params, new ModifyPwdCallback(this, dialog));
    }
}
