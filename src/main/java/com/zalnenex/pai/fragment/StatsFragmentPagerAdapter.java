/*
 * Serves a caller-built list of fragments to the main page's stats pager, taking the page count
 * and page order from that list.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class StatsFragmentPagerAdapter extends FragmentPagerAdapter {

	final MainPageFragment owner;
	   
    private ArrayList fragments;  
    
    public StatsFragmentPagerAdapter(MainPageFragment owner, FragmentManager fm, ArrayList fragments) {  
        super(fm);  
        
        this.owner = owner;  
     
        this.fragments = fragments;  
    }

    @Override  
    public Fragment getItem(int position) {  
        // Every element must be a Fragment, or the cast throws. The list is held by reference, so
        // later changes by the caller show through.
        return (Fragment) fragments.get(position);  
    }  
  
    @Override  
    public int getCount() {  
        return fragments.size();  
    }  
}
