/*
 * Builds the five-page share pager and makes the title bar's right text open the share pop-up.
 * Part of the state lives in statics. SharePageChangeListener keeps currentPage, which tells
 * SharePopup which page to share. SharePopup fills shareTitle and shareUrl just before a share.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnenex.pai.R;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class SharePagerFragment extends Fragment {


    public static int currentPage;
	private View rootView;
	private ViewPager viewPager;
	private ArrayList pages;
    public static SharePagerAdapter pagerAdapter;
	String shareTitle = "";
	String shareUrl = null;
	
	private void initPager() {
		
		// The list order is the page order, and SharePopup's chain of currentPage checks assumes
		// this same order.
		pages = new ArrayList();
		pages.add(new PaiSongFragment());
		pages.add(new FirstPaiSongFragment());
		pages.add(new SecondPaiSongFragment());
		pages.add(new ThirdPaiSongFragment());
		pages.add(new FourthPaiSongFragment());
		
		viewPager = (ViewPager) rootView.findViewById(R.id.fragment_3_view_pager);

		 pagerAdapter = new SharePagerAdapter(this, this.getChildFragmentManager(), pages);
		 viewPager.setAdapter(pagerAdapter);
		 viewPager.setOnPageChangeListener(new SharePageChangeListener(this));
		 viewPager.setCurrentItem(0);
		 // Set directly because the field is static and may hold a value from an earlier instance.
		 // Selecting page 0 when it is already current does not notify the listener.
		 currentPage = 0;
		
		WXEntryActivity.instance.topRightText.setOnClickListener(new ShareButtonClick(this));
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_main_3, null);
        return rootView;
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	 super.onActivityCreated(savedInstanceState);
    	 
    	 initPager();
	}

}
