/*
 * Binds one tab button to its index; a click asks WXEntryActivity.showTab to switch, which ignores
 * the tab already shown.
 */
package com.zalnenex.pai.wxapi;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	private final WXEntryActivity activity;
	private final int index;

	TabClickListener(WXEntryActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		activity.showTab(index);
	}
}
