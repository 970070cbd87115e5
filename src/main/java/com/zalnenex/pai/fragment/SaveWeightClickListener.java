/*
 * Moves the settings flow from the weight page to the birthday page and stores the weight shown on
 * the scale.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;

class SaveWeightClickListener implements View.OnClickListener {
	private final SetWeightFragment fragment;
	
	SaveWeightClickListener(SetWeightFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		PersonalSetActivity.instance.fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
				.replace(R.id.personal_set_framelayout, new BirthdaySetFragment())
				.commit();
		// The stored value is the text onScrollChanged last wrote, so it is the rounded whole
		// number for the current scroll offset, or the starting weight if the scale never moved.
		PersonalSetActivity.weight = fragment.weightText.getText().toString();
	}
}
