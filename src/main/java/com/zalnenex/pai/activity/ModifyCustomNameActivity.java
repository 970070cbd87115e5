package com.zalnenex.pai.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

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
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(getResources().getString(R.string.modify_pwd_name));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        com.a.a.a.a client = new com.a.a.a.a();
        com.a.a.a.j params = new com.a.a.a.j();
        params.a("uid", UserPrefs.userId);
        params.a("modify_field", "custom_name");
        params.a("custom_name", customName);
        client.a(8000);
        client.a("http://203.0.113.10:12789/user_modify", params, new ModifyNameCallback(this, dialog, customName));
    }
}
