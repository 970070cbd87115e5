/*
 * Runs the register button on the login screen as a two-step control. The first click in login
 * mode only switches the form to register mode. A click in register mode reads the three fields,
 * validates them and starts a RegisterTask.
 */
package com.zalnenex.pai.activity;

import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.net.RegisterTask;
import com.zalnenex.pai.util.InputValidator;

class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Switching modes does not submit, so the user must click again after filling in the name.
        if (activity.loginMode) {
            // 切换为注册模式
            activity.loginMode = false;
            activity.userNameEdit.setVisibility(View.VISIBLE);
            activity.registerButton.setBackgroundResource(R.drawable.login_light);
            activity.loginButton.setBackgroundResource(R.drawable.login_dark);
        } else {
            // 合法性校验
            String email = activity.emailEdit.getText().toString();
            String password = activity.passwordEdit.getText().toString();
            String userName = activity.userNameEdit.getText().toString();
            // validateRegistration receives the activity as well as the fields, and registration
            // starts only when it returns true.
            boolean legal = InputValidator.validateRegistration(activity, email, userName, password);
            if (legal) {
                new RegisterTask(activity, email, password, userName).execute();
            }
        }
    }
}
