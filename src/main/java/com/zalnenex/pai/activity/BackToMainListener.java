/*
 * Click handler for MyInfoActivity that opens WXEntryActivity and then finishes the info screen,
 * so the info screen is not left behind it.
 */
package com.zalnenex.pai.activity;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.wxapi.WXEntryActivity;

class BackToMainListener implements View.OnClickListener {
	final MyInfoActivity activity;

	BackToMainListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WXEntryActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
