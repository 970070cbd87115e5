/*
 * Serves a caller-built list of fragments to the share pager, with the page order following the
 * list order.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SharePagerAdapter extends FragmentPagerAdapter {

	final SharePagerFragment owner;
	   
    private ArrayList pages;
    
    public SharePagerAdapter(SharePagerFragment owner, FragmentManager fm, ArrayList pages) {  
        super(fm);  
        
        this.owner = owner;  
     
        this.pages = pages;  
    }

	@Override
	public Fragment getItem(int position) {

		// FragmentPagerAdapter asks for a fragment only when none is already held for that
		// position. Every element must be a Fragment, or this cast fails.
		return (Fragment) pages.get(position);
	}

    @Override  
    public int getCount() {  
        return pages.size();
    }  
}
