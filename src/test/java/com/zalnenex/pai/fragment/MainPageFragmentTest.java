/*
 * Tests the Sports tab of WXEntryActivity for user 5, with a 300 kcal target set in setup. Stored
 * days are written through SportsTotalDao before openSports builds the screen, so the pages find
 * them. Sync tests add records to a powered-on KuQiBand, store its address as the bound device and
 * click today's detail layout. They then advance simulated time with Phone.waitSeconds and wait
 * for the shown values. Further tests cover switching between the day and week pagers, a save that
 * runs after the screen is destroyed, missing or unreachable bands, Bluetooth turned off, and
 * weather fetched by StartActivity.
 */
package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.StartActivity;
import com.zalnenex.pai.data.SleepRecord;
import com.zalnenex.pai.data.SportsTotal;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.SleepDao;
import com.zalnenex.pai.database.SportsTotalDao;
import com.zalnenex.pai.database.WeatherDao;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.KuQiBand;
import standin.PaiServer;

/**
 * The Sports tab: day and week pages from stored data, and today's page synced with the band.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {
	private PaiServer server;
	private WXEntryActivity main;

	@Before
	public void signIn() {
		server = Phone.startServer();
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
		// The percentages asserted below are computed against this 300 target.
		UserPrefs.target = "300";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds the main screen and idles, so its fragments and pagers are attached before any
	 * lookup.
	 */
	private void openSports() {
		main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		Phone.idle();
	}

	private String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a 288-entry curve in the string form that Arrays.toString gives, such as "[0, 0,
	 * ...]". Arguments come in slot and value pairs, so curve(100, 240) puts 240 at index 100, and
	 * curve() is all zeros. An odd number of arguments, or a slot outside 0 to 287, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static String curve(int... slotsAndValues) {
		int[] curve = new int[288];
		for (int i = 0; i < slotsAndValues.length; i += 2) {
			curve[slotsAndValues[i]] = slotsAndValues[i + 1];
		}
		return Arrays.toString(curve);
	}

	@Test
	public void aDayPageShowsItsStoredDay() {
		// The values 300, 240, 1500 and 3000 reappear below as the 300 target, 240 / 300 = 80.0%,
		// 1.5 km and 3000 steps.
		SportsTotalDao.saveSportsTotal(Phone.app(), "5", DateUtils.getDateDaysAgo(3), 300, 240, 1500, 3000, curve(100, 240));
		openSports();
		ViewPager days = (ViewPager) main.findViewById(R.id.fragment_1_view_pager_day);
		assertEquals(6, days.getCurrentItem());
		// The pager opens on item 6, and item 3 is labelled getDayLabel(3), three days before
		// that.
		days.setCurrentItem(3);
		Phone.idle();
		assertEquals(DateUtils.getDayLabel(3), main.topMiddleText.getText().toString());
		View page = Phone.fragment(main, SportsDayFragment.class).getView();
		assertEquals("80.0%", text(page, R.id.percent_text));
		assertEquals("1.5", text(page, R.id.sports_km_text));
		assertEquals("3000", text(page, R.id.sports_steps_text));
		assertEquals("300", text(page, R.id.target_cal_text));
	}

	@Test
	public void theTitleSwitchesBetweenDaysAndWeeks() {
		openSports();
		main.topMiddleText.performClick();
		// Clicking the title opens a popup with day and week choices, fetched here as the latest
		// popup window.
		PopupWindow popup = shadowOf(Phone.app()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.week_select_layout).performClick();
		Phone.idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_1_view_pager_week).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.fragment_1_view_pager_day).getVisibility());
		assertEquals(DateUtils.getWeekRange(new Date(), 0), main.topMiddleText.getText().toString());
		((ViewPager) main.findViewById(R.id.fragment_1_view_pager_week)).setCurrentItem(2);
		// The week pager opens on offset 0, the current week, at item 3. Item 2 shows offset 1, so
		// the offset grows as the index falls.
		assertEquals(DateUtils.getWeekRange(new Date(), 1), main.topMiddleText.getText().toString());

		main.topMiddleText.performClick();
		shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.day_select_layout).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_1_view_pager_day).getVisibility());
		// Switching back to days shows the day pager again, titled Today.
		assertEquals("Today", main.topMiddleText.getText().toString());
	}

	@Test
	public void aWeekPageAddsUpItsDaysOnce() {
		ArrayList<?> week = DateUtils.getWeekDates(new Date(), 0);
		// These rows fall on the first and last dates of this week. The week adds up to 200 + 100
		// = 300 achieved and 1000 + 1500 = 2500 in distance, shown as 2.5.
		SportsTotalDao.saveSportsTotal(Phone.app(), "5", (String) week.get(0), 300, 200, 1000, 2000, curve());
		SportsTotalDao.saveSportsTotal(Phone.app(), "5", (String) week.get(6), 300, 100, 1500, 1000, curve());
		openSports();
		main.topMiddleText.performClick();
		shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.week_select_layout).performClick();
		Phone.idle();
		ViewPager weeks = (ViewPager) main.findViewById(R.id.fragment_1_view_pager_week);
		// away past the pages kept beside the shown one, and back, so this week's view is made again
		weeks.setCurrentItem(0);
		Phone.idle();
		weeks.setCurrentItem(3);
		Phone.idle();
		View page = null;
		// Several week pages can be attached at once, so the one for item 3 is picked out by its
		// which_one argument.
		for (Fragment fragment : Phone.fragments(main)) {
			if (fragment instanceof WeekSportsFragment && fragment.getArguments().getInt("which_one") == 3) {
				page = fragment.getView();
			}
		}
		// Showing 300 rather than 600 means the week's days were not added again when its view was
		// made anew.
		assertEquals("300", text(page, R.id.week_cal_text));
		assertEquals("2.5", text(page, R.id.week_km_text));
	}

	@Test
	public void aSyncStoresTheBandsRecordsAndShowsThem() throws Exception {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:08");
		band.powerOn();
		// Two rows for today at 00:00. Achieved is 90 + 60 = 150 of 300, which is 50.0%. Steps are
		// 1200 + 800 = 2000, and distance is 900 + 600 = 1500, shown as 1.5 km.
		band.addSteps(DateUtils.getDateDaysAgo(0), "00:00", new int[][] { { 90, 1200, 900 }, { 60, 800, 600 } });
		int[] night = new int[12];
		Arrays.fill(night, 10);
		// Yesterday gets one row of 30, which gives 10.0% on the yesterday page. It also gets a
		// night of twelve equal sleep values starting at 22:30.
		band.addSteps(DateUtils.getDateDaysAgo(1), "12:00", new int[][] { { 30, 100, 200 } });
		band.addSleep(DateUtils.getDateDaysAgo(1), "22:30", night);
		// The band's address is stored as the bound device, which is the band the sync looks for.
		UserPrefs.saveBoundDevice(Phone.app(), band.getAddress());
		openSports();
		// the Mine tab, with its own band exchanges, stays open behind
		main.findViewById(R.id.tab_mine).performClick();
		main.findViewById(R.id.tab_sports).performClick();
		Phone.idle();
		View today = Phone.fragment(main, SportsTodayFragment.class).getView();
		today.findViewById(R.id.sports_detail_layout).performClick();
		// One simulated second lets the scan find the band; the test then waits until the 50.0%
		// from the synced rows is shown.
		Phone.waitSeconds(1);
		Phone.waitUntil(() -> "50.0%".equals(text(today, R.id.percent_text)));

		assertEquals("50.0%", text(today, R.id.percent_text));
		assertEquals("2000", text(today, R.id.sports_steps_text));
		assertEquals("1.5", text(today, R.id.sports_km_text));
		SportsTotal row = SportsTotalDao.querySportsTotal(Phone.app(), "5", DateUtils.getDateDaysAgo(0));
		assertEquals(150, row.achieved);
		// The first entry of the stored curve holds the first row's 90.
		assertEquals(90, new JSONArray(row.curveData).getInt(0));
		assertEquals("10.0%", text(Phone.fragment(main, SportsYesterdayFragment.class).getView(), R.id.percent_text));
		ArrayList<?> nights = SleepDao.querySleepRecords(Phone.app(), "5", DateUtils.getDateDaysAgo(1));
		assertEquals("22:30", ((SleepRecord) nights.get(0)).time);
		// The band is left with no records, so the sync took them all, and the band was given a
		// time.
		assertEquals(0, band.recordCount());
		assertTrue(band.time != null);
		// the time the sync saved, not the now that getLastSynchTime answers when nothing is saved
		assertEquals(Phone.app().getSharedPreferences("sharedPre_default_user", 0).getString("last_synch_time", "none"),
				text(today, R.id.sport_synchronize_time_text));
		// After the sync the detail layout is visible again.
		assertEquals(View.VISIBLE, today.findViewById(R.id.sports_detail_layout).getVisibility());
	}

	@Test
	public void aSyncSavedAfterTheScreenClosedIsKept() {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:08");
		band.powerOn();
		band.addSteps(DateUtils.getDateDaysAgo(0), "00:00", new int[][] { { 90, 1200, 900 } });
		UserPrefs.saveBoundDevice(Phone.app(), band.getAddress());
		ActivityController<WXEntryActivity> screen = Robolectric.buildActivity(WXEntryActivity.class).setup();
		Phone.idle();
		List<Runnable> saves = new ArrayList<Runnable>();
		// Async saves are collected instead of run, so the screen can be destroyed before any of
		// them executes.
		ShadowPausedAsyncTask.overrideExecutor(saves::add);
		Phone.fragment(screen.get(), SportsTodayFragment.class).getView().findViewById(R.id.sports_detail_layout).performClick();
		Phone.waitSeconds(1);
		// An empty band means the records have been read and their save is waiting in the list.
		Phone.waitUntil(() -> band.recordCount() == 0);
		// the user leaves before the save has run
		screen.pause().stop().destroy();
		// Running the held saves after the screen is destroyed must still write today's 90 to the
		// database.
		saves.forEach(Runnable::run);
		Phone.idle();
		assertEquals(90, SportsTotalDao.querySportsTotal(Phone.app(), "5", DateUtils.getDateDaysAgo(0)).achieved);
	}

	@Test
	public void syncNeedsABoundBand() {
		// An empty bound address counts as having no band.
		UserPrefs.saveBoundDevice(Phone.app(), "");
		openSports();
		Phone.fragment(main, SportsTodayFragment.class).getView().findViewById(R.id.sports_detail_layout).performClick();
		assertEquals("Link your PAI first to use this", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBandOutOfReachIsNotFound() {
		UserPrefs.saveBoundDevice(Phone.app(), "C0:FF:EE:00:00:09");
		openSports();
		View today = Phone.fragment(main, SportsTodayFragment.class).getView();
		today.findViewById(R.id.sports_detail_layout).performClick();
		// The connecting layout shows during the search. After ten simulated seconds the not-found
		// toast appears and the detail layout is back.
		assertEquals(View.VISIBLE, today.findViewById(R.id.connecting_and_percent_layout).getVisibility());
		Phone.waitSeconds(10);
		assertEquals("PAI is not found", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, today.findViewById(R.id.sports_detail_layout).getVisibility());
	}

	@Test
	public void bluetoothOffEndsTheSearch() {
		UserPrefs.saveBoundDevice(Phone.app(), "C0:FF:EE:00:00:09");
		openSports();
		View today = Phone.fragment(main, SportsTodayFragment.class).getView();
		today.findViewById(R.id.sports_detail_layout).performClick();
		Phone.switchBluetooth(false);
		// Turning Bluetooth off must leave no LE scan callback registered, and the detail layout
		// returns.
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		assertEquals(View.VISIBLE, today.findViewById(R.id.sports_detail_layout).getVisibility());
	}

	@Test
	public void theWeatherFetchedAtStartShowsOnToday() {
		// Of these values, the second shows as temperature 24, the fourth as humidity 65% and the
		// fifth as visibility 10.0km. The first and third become the sky and wind texts.
		server.setWeather(32, 24, 18f, 65, 10f);
		UserPrefs.markHaveUsed(Phone.app());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The wait covers both StartActivity finishing and today's weather row being stored,
		// because the Sports tab is only opened afterwards.
		Phone.waitUntil(() -> start.isFinishing() && WeatherDao.queryWeather(Phone.app(), DateUtils.getCurrentDate()).date != null);
		openSports();
		View today = Phone.fragment(main, SportsTodayFragment.class).getView();
		assertEquals("晴", text(today, R.id.weather_sky_how_text));
		assertEquals("24", text(today, R.id.weather_temperatur_how_text));
		assertEquals("10.0km", text(today, R.id.weather_see_how_text));
		assertEquals("65%", text(today, R.id.weather_humility_how_text));
		assertEquals("三级", text(today, R.id.weather_wind_how_text));
	}
}
