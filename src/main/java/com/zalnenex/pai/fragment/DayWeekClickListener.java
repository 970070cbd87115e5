/*
 * On each click it opens a new DayWeekPopup, passing the MainPageFragment host, its activity and
 * WXEntryActivity's current top middle text view.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.wxapi.WXEntryActivity;

class DayWeekClickListener implements View.OnClickListener {
	final MainPageFragment host;

	DayWeekClickListener(MainPageFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		new DayWeekPopup(host, host.getActivity(), WXEntryActivity.instance.topMiddleText);
	}
}
