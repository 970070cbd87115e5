/*
 * Ignores clicks; WaterRecordFragment attaches it to the drank animation so that taps there have
 * no effect.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

class WaterRecordNoopClick implements View.OnClickListener {
	final WaterRecordFragment owner;
	WaterRecordNoopClick(WaterRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		//don't do any thing
		
	}
}
