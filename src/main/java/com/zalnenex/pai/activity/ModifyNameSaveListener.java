/*
 * Save button handler that passes the trimmed name from customNameEdit to submitCustomName. An
 * empty or all-whitespace entry only shows a toast that the name cannot be empty.
 */
package com.zalnenex.pai.activity;

import android.view.View;
import android.widget.Toast;

class ModifyNameSaveListener implements View.OnClickListener {
	final ModifyCustomNameActivity activity;

	ModifyNameSaveListener(ModifyCustomNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = activity.customNameEdit.getText().toString().trim();
		if (!name.equals("")) {
			activity.submitCustomName(name);
		} else {
			Toast.makeText(activity, "用户名不能为空", Toast.LENGTH_LONG).show();
		}
	}
}
