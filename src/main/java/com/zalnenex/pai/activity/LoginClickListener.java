/*
 * Shares LoginActivity.loginMode with the register button's listener, which clears it, so the two
 * buttons switch one form between its two modes.
 */
package com.zalnenex.pai.activity;

import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.net.LoginTask;
import com.zalnenex.pai.util.InputValidator;

/**
 * The first click switches to login mode; a later click validates email and password and logs in.
 */
class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.loginMode) {
            activity.loginMode = true;
            // Hides the user name field, since login reads only email and password.
            activity.userNameEdit.setVisibility(View.GONE);
            // The light background marks the button of the active mode and the dark one the other.
            activity.registerButton.setBackgroundResource(R.drawable.login_dark);
            activity.loginButton.setBackgroundResource(R.drawable.login_light);
        } else {
            String email = activity.emailEdit.getText().toString();
            String password = activity.passwordEdit.getText().toString();
            boolean passed = InputValidator.validateLogin(activity, email, password);
            // When validation fails, the form is left as typed and no request starts.
            if (passed) {
                new LoginTask(activity, email, password).execute();
            }
        }
    }
}
