/*
 * Drives the day pages in WXEntryActivity's pager. Each test saves the same sports totals for the
 * last seven days, opens the activity, shows a page and draws its SportsCurveView off-screen
 * before touching it. Touches on a medal are checked against what reaches PaiServer's userData and
 * WeiboShare.shared. Drags sent through the decor view are checked against the details panel's y.
 * The clock is set to 23:00 before each test and restored after it.
 */
package com.zalnenex.pai.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.sina.weibo.sdk.share.WeiboShare;
import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.SportsTotalDao;
import com.zalnenex.pai.fragment.SportsDayAltFragment;
import com.zalnenex.pai.fragment.SportsDayFragment;
import com.zalnenex.pai.fragment.SportsYesterdayFragment;
import com.zalnenex.pai.fragment.SportsTodayFragment;
import com.zalnenex.pai.fragment.SportsFragment;
import com.zalnenex.pai.fragment.SportsPageOneFragment;
import com.zalnenex.pai.fragment.SportsPageTwoFragment;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PaiServer;

/**
 * A day page's curve: tapping a medal uploads the day and offers to share it; dragging on it moves
 * the details panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsCurveViewTest {
	private PaiServer server;
	/**
	 * Holds the default time zone from before setLocalHour; stopServer puts it back so later tests
	 * read the real clock.
	 */
	private TimeZone zone;

	@Before
	public void signIn() {
		// late in the day, so that today's page draws its curve as far as the other days
		zone = Phone.setLocalHour(23);
		// Points HttpUtils at a fresh server; stopServer stops it after each test.
		server = Phone.startServer();
		// User id "5" is the same uid that saveEveryDay stores and that the upload assertions
		// expect.
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
		UserPrefs.target = "300";
		// WeiboShare.shared is static and outlives a test, so it starts empty here.
		WeiboShare.shared.clear();
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/**
	 * Indexed by pager position: showDay and the page loops find page i's fragment by the class at
	 * index i. With the dates that saveEveryDay writes, index 6 is today's page.
	 */
	private static final List<Class<? extends Fragment>> PAGES = Arrays.asList(SportsFragment.class,
			SportsPageOneFragment.class, SportsPageTwoFragment.class, SportsDayFragment.class,
			SportsDayAltFragment.class, SportsYesterdayFragment.class, SportsTodayFragment.class);

	private static void saveEveryDay(int target, int calories, int[] curve) {
		for (int page = 0; page < 7; page++) {
			// Page p gets the date 6 - p days ago, so page 0 is six days back and page 6 is today.
			// The curve is stored as its Arrays.toString text.
			SportsTotalDao.saveSportsTotal(Phone.app(), "5", DateUtils.getDateDaysAgo(6 - page), target, calories, 2000, 4000, Arrays.toString(curve));
		}
	}

	private static SportsCurveView showDay(WXEntryActivity main, int page) {
		((ViewPager) main.findViewById(R.id.fragment_1_view_pager_day)).setCurrentItem(page);
		Phone.waitSeconds(1);
		SportsCurveView view = (SportsCurveView) Phone.fragment(main, PAGES.get(page)).getView().findViewById(R.id.sports_curve);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		return view;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void theTwoMedalMarkUploadsAndSharesTheDay() {
		// on each day page, 300 kcal at 8:20 reaches the target, 180 more at 9:10 makes 160 %
		int[] curve = new int[288];
		// Each slot is 5 minutes (288 × 5 = 1440): slot 100 is 500 min, 8:20, and slot 110 is 550
		// min, 9:10.
		curve[100] = 300;
		curve[110] = 180;
		// Target 300 and total 480 give 480 / 300 = 1.6, the percentage asserted below.
		saveEveryDay(300, 480, curve);
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		for (int page = 0; page < 7; page++) {
			String date = DateUtils.getCompactDateDaysAgo(6 - page);
			// Cleared for each page so that userData.get(0) is this page's upload.
			server.userData.clear();
			WeiboShare.shared.clear();
			SportsCurveView view = showDay(main, page);
			// Only a down event is sent, at the second medal's coordinates, which are read after
			// showDay has drawn the view.
			touch(view, MotionEvent.ACTION_DOWN, view.milestone2X, view.milestone2Y);
			// The upload finishes off the main thread, so this polls for up to 10 s while idling
			// the looper.
			Phone.waitUntil(() -> !server.userData.isEmpty());
			Map<String, String> upload = server.userData.get(0);
			assertEquals(date, upload.get("date"));
			// The target reaches the server as decimal text, so "300.0" is expected, not "300".
			assertEquals("300.0", upload.get("aim"));
			assertEquals("1.6", upload.get("percentage"));
			assertEquals("5", upload.get("uid"));

			// The medal tap leaves a popup; clicking share_layout_1 in it is what fills
			// WeiboShare.shared.
			shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_layout_1).performClick();
			String shared = WeiboShare.shared.get(0).getString("text");
			assertTrue(shared, shared.contains("拿到两个勋章"));
			// today's page names the day as the band's records do
			assertTrue(shared, shared.endsWith(page == 6 ? DateUtils.getDateDaysAgo(0) : date));
			// The shared link is the server URL with the page's compact date.
			assertEquals(server.url() + "/share?date=" + date + "&type=2", WeiboShare.shared.get(0).getString("webpageUrl"));
		}
	}

	@Test
	public void aDayWithNoTargetOffersNoShare() {
		// With a target of 0 and 50 kcal in slot 0, touching the first medal's spot must open no
		// popup.
		int[] curve = new int[288];
		curve[0] = 50;
		saveEveryDay(0, 50, curve);
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		for (int page = 0; page < 7; page++) {
			SportsCurveView view = showDay(main, page);
			touch(view, MotionEvent.ACTION_DOWN, view.milestone1X, view.milestone1Y);
			// This is null only while no popup has been shown in the test at all, so a popup from
			// any earlier page also fails it.
			assertNull(PAGES.get(page).getSimpleName(), shadowOf(Phone.app()).getLatestPopupWindow());
		}
	}

	@Test
	public void theDetailsPanelFollowsTheFinger() {
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// Only pages 3, 4 and 6 are dragged.
		for (int page : new int[] { 3, 4, 6 }) {
			SportsCurveView view = showDay(main, page);
			View panel = Phone.fragment(main, PAGES.get(page)).getView().findViewById(R.id.sports_bottom_layout);
			// After a 20 px upward drag the panel must sit at rest - 20, within half a pixel.
			float rest = panel.getY();
			// a finger's touches come through the screen (the decor view hands them to main), where
			// the curve moves with the panel; drawing the screen ends the pager's scroll to the page
			View screen = main.getWindow().getDecorView();
			screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
			// Window coordinates of the curve plus 100 px on each axis put the finger inside it,
			// since the decor view takes window coordinates.
			int[] at = new int[2];
			view.getLocationInWindow(at);
			float x = at[0] + 100, y = at[1] + 100;
			touch(screen, MotionEvent.ACTION_DOWN, x, y);
			touch(screen, MotionEvent.ACTION_MOVE, x, y - 10);
			touch(screen, MotionEvent.ACTION_MOVE, x, y - 20);
			assertEquals(PAGES.get(page).getSimpleName(), rest - 20, panel.getY(), 0.5f);
			// The up event ends the gesture before the next page is shown.
			touch(screen, MotionEvent.ACTION_UP, x, y - 20);
		}
	}
}
