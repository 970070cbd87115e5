/*
 * Records a drink when the not-yet-drunk animation is tapped. It switches to the drank animation
 * and shows and stores the current time under the user and today's date. It then re-reads today's
 * records so the list marks the matching slot.
 */
package com.zalnenex.pai.fragment;

import android.view.View;

import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.DrinkRecordDao;
import com.zalnenex.pai.util.DateUtils;

class WaterRecordDrinkClick implements View.OnClickListener {
	final WaterRecordFragment owner;
	WaterRecordDrinkClick(WaterRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showGif(false); 
		String time = DateUtils.getCurrentTime();
		
		owner.recordTimeText.setText(time);
		 
		DrinkRecordDao.saveDrinkTime(owner.getActivity(), UserPrefs.userId, DateUtils.getCurrentDate(), time);
		 
	    // This runs after the save so that the new time is among the records matched against the
	    // slots.
	    owner.refreshRecords();
	}
	    
	    
}
