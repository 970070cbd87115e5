/*
 * Hosts the seven-page sleep pager. The view is inflated in onCreateView, and the pager is wired
 * in onActivityCreated, once rootView exists. The pager opens on the last page and reports later
 * page changes to DatePageChangeListener.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnenex.pai.R;

public class DatePagerFragment extends Fragment {

	private View rootView;
	private ViewPager viewPager;
	DatePagerAdapter pagerAdapter;
	private void initPager() {

		viewPager = (ViewPager) rootView.findViewById(R.id.fragment_2_view_pager);

		// The child fragment manager keeps the SleepFragment pages nested inside this fragment.
		pagerAdapter = new DatePagerAdapter(this, this.getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(6);
		// This listener is registered after setCurrentItem, so it never hears about the opening
		// jump to page 6.
		viewPager.setOnPageChangeListener(new DatePageChangeListener(this));
		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_main_2, null);
        return rootView;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	 super.onActivityCreated(savedInstanceState);
    	 
    	 initPager();
	}

}
