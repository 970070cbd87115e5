/*
 * Applies week mode to the main page fragment that opened the pop-up, then closes the pop-up.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class DayWeekWeekClick implements View.OnClickListener {
	final DayWeekPopup owner;
	DayWeekWeekClick (DayWeekPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.owner.applyDayMode(false);
		owner.dismiss();
	}
}
