/*
 * Keeps the title text of WXEntryActivity in step with the date pager, showing a week range
 * computed from today for each selected page.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.view.ViewPager;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.Date;

class DatePageListener implements ViewPager.OnPageChangeListener {
	private final MainPageFragment owner;

	DatePageListener(final MainPageFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The week offset is 3 minus the page index, so page 3 gives 3 - 3 = 0 and page 0 gives 3.
		WXEntryActivity.instance.topMiddleText.setText(DateUtils.getWeekRange(
				new Date(), 3 - position));
	}
}
