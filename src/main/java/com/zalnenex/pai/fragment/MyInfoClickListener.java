/*
 * Opens the personal info screen when the user area is tapped. When MyApplication.myInfoDisabled
 * is set, taps do nothing and MineFragment hides the indicator arrow.
 */
package com.zalnenex.pai.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.activity.MyInfoActivity;

class MyInfoClickListener implements View.OnClickListener {
	final MineFragment owner;
	
	MyInfoClickListener(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
	public void onClick(View v) {
    	if (!MyApplication.myInfoDisabled) {
    		Intent intent = new Intent(owner.getActivity(), MyInfoActivity.class);
    		owner.startActivity(intent);
    	}
	}
}
