package com.zalnenex.pai.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.activity.BindDeviceActivity;

/**
 * Opens the device binding screen; the linked state on this page is refreshed in onStart().
 */
class BindDeviceClickListener implements View.OnClickListener {
	final MineFragment owner;
	
	BindDeviceClickListener(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), BindDeviceActivity.class);
		owner.startActivity(intent);
	}
}
