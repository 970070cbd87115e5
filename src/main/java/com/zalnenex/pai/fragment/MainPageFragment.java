/*
 * Shows sports statistics in two ViewPagers on one screen, a day pager of seven child fragments
 * and a week pager, with only one visible at a time. Setup runs from onActivityCreated, after
 * onCreateView has inflated rootView, because both pagers are found inside it. A tap on the host
 * activity's top title, handled by DayWeekClickListener, switches modes through applyDayMode,
 * which also rewrites that title. WXEntryActivity.instance must be set before setup, since its
 * title view is used directly.
 */
package com.zalnenex.pai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Date;

public class MainPageFragment extends Fragment {

    private ViewPager dayPager;
    private ViewPager weekPager;
    private String tag;
    private View rootView;
    private ArrayList dayPages;
    private MyApplication app;
    private StatsFragmentPagerAdapter dayAdapter;
    private SportsWeekPagerAdapter weekAdapter;
    
    /**
     * Tracks which pager is showing; it starts true, and applyDayMode keeps it in step with the
     * visibility.
     */
    boolean showDayPage = true;

    private void setupViews() {
        setupDayPager();
        setupWeekPager();
        WXEntryActivity.instance.topMiddleText.setOnClickListener(new DayWeekClickListener(this));
    }

    private void setupWeekPager() {
        weekPager = (ViewPager) rootView.findViewById(R.id.fragment_1_view_pager_week);
        weekAdapter = new SportsWeekPagerAdapter(this, getChildFragmentManager());
        weekPager.setAdapter(weekAdapter);
        // Week pages start at index 3, and applyDayMode resets to the same index.
        weekPager.setCurrentItem(3);
        weekPager.setOnPageChangeListener(new DatePageListener(this));
    }

    private void setupDayPager() {
        // Page order matters: index 6, the last, is SportsTodayFragment, the page selected at
        // start and on every switch back to day mode.
        dayPages = new ArrayList();
        dayPages.add(new SportsFragment());
        dayPages.add(new SportsPageOneFragment());
        dayPages.add(new SportsPageTwoFragment());
        dayPages.add(new SportsDayFragment());
        dayPages.add(new SportsDayAltFragment());
        dayPages.add(new SportsYesterdayFragment());
        dayPages.add(new SportsTodayFragment());
        dayPager = (ViewPager) rootView.findViewById(R.id.fragment_1_view_pager_day);
        dayAdapter = new StatsFragmentPagerAdapter(this, getChildFragmentManager(), dayPages);
        dayPager.setAdapter(dayAdapter);
        dayPager.setOnPageChangeListener(new SportsPageChangeListener(this));
        dayPager.setCurrentItem(6);
    }

    // Switches between the day pager and the week pager
    void applyDayMode(boolean dayModeOn) {
    	showDayPage = dayModeOn;
        if (dayModeOn) {
            dayPager.setVisibility(View.VISIBLE);
            dayPager.setCurrentItem(6);
            // Offset 0 and today's date match the starting pages selected just above.
            WXEntryActivity.instance.topMiddleText.setText(DateUtils.getDayLabel(0));
            weekPager.setVisibility(View.GONE);
        } else {
            dayPager.setVisibility(View.GONE);
            weekPager.setVisibility(View.VISIBLE);
            weekPager.setCurrentItem(3);
            WXEntryActivity.instance.topMiddleText.setText(DateUtils.getWeekRange(new Date(), 0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_1, null);
        tag = getClass().getName();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }


    @Override
    public void onStart() {
        super.onStart();
        // app is only assigned here, so it is null until the first onStart.
        app = ((MyApplication) getActivity().getApplication());
    }

}
