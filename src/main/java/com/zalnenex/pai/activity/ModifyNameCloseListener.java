/*
 * Close button handler that finishes ModifyCustomNameActivity without saving the edited name.
 */
package com.zalnenex.pai.activity;

import android.view.View;

class ModifyNameCloseListener implements View.OnClickListener {
	final ModifyCustomNameActivity activity;

	ModifyNameCloseListener(ModifyCustomNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
