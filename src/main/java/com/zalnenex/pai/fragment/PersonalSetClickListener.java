/*
 * Opens the personal settings screen from the Mine tab's target row, adding the boolean extra
 * is_from_main set to true.
 */
package com.zalnenex.pai.fragment;

import android.content.Intent;
import android.view.View;

import com.zalnenex.pai.activity.PersonalSetActivity;

class PersonalSetClickListener implements View.OnClickListener {
	final MineFragment owner;
	
    PersonalSetClickListener(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), PersonalSetActivity.class);
		intent.putExtra("is_from_main", true);
		owner.startActivity(intent);
	}
	
}
