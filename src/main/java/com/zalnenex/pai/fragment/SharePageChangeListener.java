/*
 * Stores each newly selected share page in the static currentPage, which SharePopup and the share
 * click handlers read.
 */
package com.zalnenex.pai.fragment;

import android.support.v4.view.ViewPager;

class SharePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final SharePagerFragment owner;
	SharePageChangeListener(SharePagerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		SharePagerFragment.currentPage = position;
	}
	
}
