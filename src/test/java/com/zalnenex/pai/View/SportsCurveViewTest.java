package com.zalnenex.pai.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.sina.weibo.sdk.share.WeiboShare;
import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.SportsTotalDao;
import com.zalnenex.pai.fragment.SportsDayFragment;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PaiServer;

/**
 * A medal on a day's curve: tapping it uploads the day and offers to share it.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsCurveViewTest {
	private PaiServer server;

	@Before
	public void signIn() {
		server = Phone.startServer();
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
		UserPrefs.pageTitle = "300";
		WeiboShare.shared.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theTwoMedalMarkUploadsAndSharesTheDay() {
		// 300 kcal at 8:20 reaches the target, 180 more at 9:10 makes 160 %
		int[] curve = new int[288];
		curve[100] = 300;
		curve[110] = 180;
		SportsTotalDao.saveSportsTotal(Phone.app(), "5", DateUtils.getDateDaysAgo(3), 300, 480, 2000, 4000, Arrays.toString(curve));
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.fragment_1_view_pager_day)).setCurrentItem(3);
		Phone.waitSeconds(1);
		SportsCurveView view = (SportsCurveView) Phone.fragment(main, SportsDayFragment.class).getView().findViewById(R.id.sports_curve);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.milestone2X, view.milestone2Y, 0));
		Phone.waitUntil(() -> !server.userData.isEmpty());
		Map<String, String> upload = server.userData.get(0);
		assertEquals(DateUtils.getCompactDateDaysAgo(3), upload.get("date"));
		assertEquals("300.0", upload.get("aim"));
		assertEquals("1.6", upload.get("percentage"));
		assertEquals("5", upload.get("uid"));

		shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_layout_1).performClick();
		String shared = WeiboShare.shared.get(0).getString("text");
		assertTrue(shared, shared.contains("拿到两个勋章"));
		assertTrue(shared, shared.endsWith(DateUtils.getCompactDateDaysAgo(3)));
		assertEquals(server.url() + "/share?date=" + DateUtils.getCompactDateDaysAgo(3) + "&type=2",
				WeiboShare.shared.get(0).getString("webpageUrl"));
	}
}
