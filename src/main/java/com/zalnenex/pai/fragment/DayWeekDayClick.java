/*
 * Applies day mode to the main page fragment that opened the pop-up, then closes the pop-up.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class DayWeekDayClick implements View.OnClickListener {
	final DayWeekPopup owner;
	DayWeekDayClick (DayWeekPopup owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		
		owner.owner.applyDayMode(true);
		owner.dismiss();
	}
}
