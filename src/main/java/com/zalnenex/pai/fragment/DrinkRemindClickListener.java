/*
 * Opens the drink reminder screen from the Mine tab; MineFragment.onStart refreshes the ON/OFF
 * label when the tab becomes visible again.
 */
package com.zalnenex.pai.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.activity.DrinkRemindActivity;

class DrinkRemindClickListener implements View.OnClickListener {
	final MineFragment owner;
	
	DrinkRemindClickListener(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), DrinkRemindActivity.class);
		owner.startActivity(intent);
	}
	
}
