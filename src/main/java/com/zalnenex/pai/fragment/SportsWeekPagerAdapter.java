/*
 * Supplies the four pages of the weekly sports pager, each a new WeekSportsFragment given its page
 * index as the "which_one" argument.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SportsWeekPagerAdapter extends FragmentPagerAdapter {

	final MainPageFragment owner;
	   
    public SportsWeekPagerAdapter(MainPageFragment owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        
        this.owner = owner;
       
    }

    @Override
    public Fragment getItem(int position) {
    	WeekSportsFragment fragment = new WeekSportsFragment();
    	Bundle bundle = new Bundle();
    	// WeekSportsFragment requires this argument and turns index 0..3 into the week offset 3 -
    	// index, so page 3 gives 0.
    	bundle.putInt("which_one", position);
    	fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    
}
