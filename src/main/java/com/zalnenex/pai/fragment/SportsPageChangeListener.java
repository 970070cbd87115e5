package com.zalnenex.pai.fragment;

import android.support.v4.view.ViewPager;

import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

/**
 * Keeps the top title text in step with the selected day page.
 */
class SportsPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainPageFragment owner;

    SportsPageChangeListener(MainPageFragment mainPageFragment) {
        this.owner = mainPageFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the same 0 to 6 scheme as the pages' dayIndex: position 6 labels today (0 days
        // ago), and position 0 labels six days ago.
        WXEntryActivity.instance.topMiddleText.setText(DateUtils.getDayLabel(6 - position));
    }
}
