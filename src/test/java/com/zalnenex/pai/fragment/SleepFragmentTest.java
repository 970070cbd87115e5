/*
 * Robolectric tests of the Sleep tab's pager, where the page at index 6 − daysAgo shows the night
 * that starts daysAgo days back. night() stores one SleepRecord for user 5 holding count samples
 * of a single status, written out by Arrays.toString. openNight opens the tab, moves the pager,
 * checks the title's day label and returns the SleepFragment whose which_one argument matches the
 * index. curve reads the private sleepData list of the sleep_curve view by reflection. In the
 * expected curves, 25 is an awake point, 12 light and 0 deep.
 */
package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.SleepRecord;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.SleepDao;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Sleep tab: each page shows the night that starts on its day.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepFragmentTest {
	private WXEntryActivity main;

	@Before
	public void signIn() {
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
		UserPrefs.gender = "1";
	}

	private static void night(String date, String time, int count, int status) {
		// For example, count 12 and status 10 store "[10, 10, …]" with twelve entries.
		int[] samples = new int[count];
		Arrays.fill(samples, status);
		SleepRecord row = new SleepRecord();
		row.date = date;
		row.time = time;
		row.sleepData = Arrays.toString(samples);
		SleepDao.saveSleepRecord(Phone.app(), "5", row);
	}

	/** The page of the night that starts the given number of days ago. */
	private View openNight(int daysAgo) {
		main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		main.findViewById(R.id.tab_sleep).performClick();
		Phone.idle();
		((ViewPager) main.findViewById(R.id.fragment_2_view_pager)).setCurrentItem(6 - daysAgo);
		Phone.idle();
		assertEquals(DateUtils.getDayLabel(daysAgo), main.topMiddleText.getText().toString());
		// Neighbouring SleepFragment pages are held at once, so the page is matched by its
		// which_one argument, not by class alone.
		for (Fragment page : Phone.fragments(main)) {
			if (page instanceof SleepFragment && page.getArguments().getInt("which_one") == 6 - daysAgo) {
				return page.getView();
			}
		}
		throw new AssertionError("no page");
	}

	private String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private List<?> curve(View page) {
		return ReflectionHelpers.getField(page.findViewById(R.id.sleep_curve), "sleepData");
	}

	@Test
	public void aNightOfOneRow() {
		// Twelve samples starting at 22:30 end at 23:30, which makes each sample five minutes
		// long.
		night(DateUtils.getDateDaysAgo(0), "22:30", 12, 10);
		View page = openNight(0);
		assertEquals("22:30", text(page, R.id.sleep_time_text));
		assertEquals("23:30", text(page, R.id.wake_time_text));
		assertEquals("1h0min", text(page, R.id.sleep_length_text));
		assertEquals("1h0min", text(page, R.id.light_sleep_text));
		assertEquals(View.VISIBLE, page.findViewById(R.id.sleep_tips_layout).getVisibility());
		// two awake points lead in, three end the curve
		assertEquals(Arrays.asList(25, 25, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 25, 25, 25), curve(page));
	}

	@Test
	public void aNightOfThreeRowsWithGapsIsMergedWhole() {
		// The rows at 00:00 and 02:00 fall on the next calendar day but join the night that starts
		// at 22:00. That night runs to 03:00, which gives 5h0min.
		night(DateUtils.getDateDaysAgo(2), "22:00", 12, 10);
		night(DateUtils.getDateDaysAgo(1), "00:00", 12, 0);
		night(DateUtils.getDateDaysAgo(1), "02:00", 12, 5);
		View page = openNight(2);
		assertEquals("22:00", text(page, R.id.sleep_time_text));
		assertEquals("03:00", text(page, R.id.wake_time_text));
		assertEquals("5h0min", text(page, R.id.sleep_length_text));
		// the gaps are filled with 25, which counts as light
		assertEquals("4h0min", text(page, R.id.light_sleep_text));
		assertEquals("0h45min", text(page, R.id.deep_sleep_text));
		assertEquals(View.GONE, page.findViewById(R.id.sleep_tips_layout).getVisibility());
	}

	/**
	 * Builds an expected curve from awake, light and deep counts plus three closing awake points.
	 * For example, levels(13, 0, 12) holds 13 × 25, then 12 × 0, then 25, 25, 25: 28 points.
	 */
	private static List<Integer> levels(int awake, int light, int deep) {
		List<Integer> levels = new ArrayList<Integer>();
		levels.addAll(Collections.nCopies(awake, 25));
		levels.addAll(Collections.nCopies(light, 12));
		levels.addAll(Collections.nCopies(deep, 0));
		levels.addAll(Arrays.asList(25, 25, 25));
		return levels;
	}

	@Test
	public void aLongNightIsDrawnWholeInGroups() {
		// Fifty five-minute samples from 22:00 end at 02:10, exactly where the second row starts,
		// so the two rows form one night.
		night(DateUtils.getDateDaysAgo(1), "22:00", 50, 30);
		night(DateUtils.getDateDaysAgo(0), "02:10", 50, 0);
		// groups of four: 52 awake points, then 50 deep ones
		assertEquals(levels(13, 0, 12), curve(openNight(1)));
	}

	@Test
	public void shorterLongNightsAreDrawnWholeInPairsAndThrees() {
		// 2 awake points lead in; 54 in all are drawn in pairs, 72 in threes
		night(DateUtils.getDateDaysAgo(4), "22:00", 26, 12);
		// Twenty-six samples from 22:00 end at 00:10, so this row continues the first one without
		// a gap.
		night(DateUtils.getDateDaysAgo(3), "00:10", 26, 0);
		night(DateUtils.getDateDaysAgo(2), "22:00", 34, 12);
		// Thirty-four samples from 22:00 end at 00:50, where this row starts.
		night(DateUtils.getDateDaysAgo(1), "00:50", 36, 0);
		assertEquals(levels(1, 13, 13), curve(openNight(4)));
		assertEquals(levels(1, 11, 12), curve(openNight(2)));
	}

	@Test
	public void aDayWithNoRowsShowsAnEmptyPage() {
		night(DateUtils.getDateDaysAgo(1), "22:00", 12, 10);
		// The only row belongs to yesterday, so the page for three days ago has an empty length
		// and no curve points.
		View page = openNight(3);
		assertEquals("", text(page, R.id.sleep_length_text));
		assertEquals(0, curve(page).size());
	}
}
