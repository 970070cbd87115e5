/*
 * Opens a new sleep time popup anchored to the sleep row on each tap, presets it to the stored
 * time and sends the choice back to MineFragment.onSleepTimeChosen.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.View.SleepTimePopup;
import com.zalnenex.pai.data.UserPrefs;

class SleepTimeClickListener implements View.OnClickListener {
	final MineFragment owner;
	
	SleepTimeClickListener(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
	public void onClick(View v) {
		owner.sleepPopup = new SleepTimePopup(owner.getActivity(), owner.sleepTimeLayout);
		owner.sleepPopup.setLayout(R.layout.set_sleep_time_pop);
		owner.sleepPopup.showPopup();
		// "22:30" splits into "22" and "30"; a stored value needs a colon for parts[1] to exist.
		String [] parts = UserPrefs.getSleepTime(owner.getActivity()).split(":");
		owner.sleepPopup.setTime(parts[0], parts[1]);
		owner.sleepPopup.setCallback(owner);
	}
}
