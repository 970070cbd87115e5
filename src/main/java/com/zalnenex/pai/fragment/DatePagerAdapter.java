/*
 * Supplies the seven pages of the sleep pager, each a new SleepFragment that gets its page index
 * through the "which_one" argument.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class DatePagerAdapter extends FragmentPagerAdapter {

	final DatePagerFragment owner;
	   
    public DatePagerAdapter(DatePagerFragment owner, FragmentManager fragmentManager) {
        super(fragmentManager);
        
        this.owner = owner;
       
    }


    @Override
    public Fragment getItem(int position) {
    	// The position 0..6 goes in unchanged, and DatePageChangeListener maps the same index to
    	// the day offset 6 - position.
    	SleepFragment fragment = new SleepFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt("which_one", position);
    	fragment.setArguments(bundle);
    	
        return fragment;
    }

    @Override
    public int getCount() {
        return 7;
    }

    
}
