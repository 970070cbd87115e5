/*
 * Keeps the title bar's middle text in step with the sleep pager by turning each selected page
 * into a day offset that DateUtils labels.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.view.ViewPager;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

class DatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final DatePagerFragment owner;
	DatePageChangeListener(DatePagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		// The offset is 6 - position, so page 6 gives 0 and page 0 gives 6.
		WXEntryActivity.instance.topMiddleText.setText(DateUtils.getDayLabel(6 - position));
		 
	}
	
}
