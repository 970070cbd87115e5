/*
 * Checks login and registration form fields in a fixed order and shows a long Toast naming the
 * first problem found. Each method returns true only when every check passes.
 */
package com.zalnenex.pai.util;

import android.content.Context;
import android.widget.Toast;

public class InputValidator {

	public static boolean validateLogin(Context mContext, String email,String password) {
		boolean isValidate = false;
		// Emptiness is tested on trimmed text, but the length limits use the raw password, so
		// leading or trailing spaces count toward the 6 to 16 range.
		if (email.trim().equals("")) {
			Toast.makeText(mContext, "请填写用户名", Toast.LENGTH_LONG).show();
		} else if (password.trim().equals("")) {
			Toast.makeText(mContext, "请填写密码", Toast.LENGTH_LONG).show();
		} else if (password.length() > 16 || password.length() < 6) {
			Toast.makeText(mContext, "密码长度应为6-16个字符", Toast.LENGTH_LONG).show();
		} else {
			isValidate = true;
		}
		
		return isValidate;
	}
	
	public static boolean validateRegistration(Context mContext, String email, String nickname, String password) {
		boolean isValidate = false;
		if (email.trim().equals("")) {
			Toast.makeText(mContext, "请填写邮箱地址", Toast.LENGTH_LONG).show();
		} else if (nickname.trim().equals("")) {
			Toast.makeText(mContext, "请填写昵称", Toast.LENGTH_LONG).show();
		} else if (password.trim().equals("")) {
			Toast.makeText(mContext, "请填写密码", Toast.LENGTH_LONG).show();
		} else if (!EmailUtils.isEmail(email)) {	// 邮箱格式不正确
			Toast.makeText(mContext, "邮箱格式不正确，别粗心哦", Toast.LENGTH_LONG).show();
		} else if (nickname.length() > 24) {
			Toast.makeText(mContext, "昵称太长啦~ 不能超过24个字符", Toast.LENGTH_LONG).show();
		} else if (nickname.length() < 4) {
			Toast.makeText(mContext, "昵称太短啦~ 不能少于4个字符", Toast.LENGTH_LONG).show();
		} else if (password.length() > 16 || password.length() < 6) {
			Toast.makeText(mContext, "密码长度应为6-16个字符", Toast.LENGTH_LONG).show();
		} else {
			isValidate = true;
		}
		
		return isValidate;
	}
}
