/*
 * Close button handler that finishes ModifyPwdActivity and drops whatever was typed.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class ModifyPwdCloseListener implements View.OnClickListener {
	final ModifyPwdActivity activity;

	ModifyPwdCloseListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
