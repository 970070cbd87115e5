/*
 * Checks the three trimmed password fields before calling submitPassword, and stops at the first
 * failed check with a short toast.
 */
package com.zalnenex.pai.activity;

import android.view.View;
import android.widget.Toast;

class ModifyPwdSaveListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyPwdSaveListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPwd = activity.oldPwdEdit.getText().toString().trim();
		String newPwd = activity.newPwdEdit.getText().toString().trim();
		String confirmPwd = activity.confirmPwdEdit.getText().toString().trim();

		// Checks run in this order: old password present, new password present and at least 6
		// characters, confirmation present and at least 6, then confirmation equal to the new one.
		// For example, new "abc123" with confirm "abc124" passes the length checks and fails only
		// at the match.
		if (oldPwd.equals("")) {
			Toast.makeText(activity, "请输入旧密码", Toast.LENGTH_SHORT).show();
		} else if (newPwd.equals("")) {
			Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
		} else if (newPwd.length() < 6) {
			Toast.makeText(activity, "密码不得少于6位数", Toast.LENGTH_SHORT).show();
		} else if (confirmPwd.equals("")) {
			Toast.makeText(activity, "请再次输入密码", Toast.LENGTH_SHORT).show();
		} else if (confirmPwd.length() < 6) {
			Toast.makeText(activity, "密码不得少于6位数", Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(confirmPwd)) {
			Toast.makeText(activity, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
		} else {
			activity.submitPassword(oldPwd, newPwd);
		}
	}
}
