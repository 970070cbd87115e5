/*
 * Click handler that dismisses the dialog it was built with; MyInfoActivity attaches it to the
 * cancel button of the head-image dialog.
 */
package com.zalnenex.pai.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final MyInfoActivity activity;
	private final Dialog dialog;

	DismissDialogListener(MyInfoActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
