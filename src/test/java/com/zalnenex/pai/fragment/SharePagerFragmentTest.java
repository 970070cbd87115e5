package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WeiboShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.ShadowWXApi;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PaiServer;

/**
 * The Daily tab: five pages from the server, and sharing the shown one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWXApi.class)
public class SharePagerFragmentTest {
	private PaiServer server;
	private WXEntryActivity main;

	@Before
	public void start() {
		server = Phone.startServer();
		// The page saves its downloaded image as a file, and the first test checks that the file
		// exists, so storage must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
		WeiboShare.shared.clear();
		Tencent.shared.clear();
		// Each test reads index 0 (and 1) of these lists, so earlier entries must be gone.
		ShadowWXApi.requests.clear();
		// what an earlier run of the page left behind
		PaiSongFragment.songText = null;
		// If a previous test left this path set, openShare's wait would pass before the new page
		// had loaded.
		PaiSongFragment.songImagePath = null;
	}

	@After
	public void stopServer() {
		// Pairs with startServer in start(), so each test gets its own server.
		server.stop();
	}

	private static byte[] image() {
		// A 64×48 solid-colour bitmap is encoded as a JPEG at quality 90. The class's NATIVE
		// graphics mode makes the encoding produce real bytes that the page can show.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 136, 229));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private View openDaily() {
		main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		main.findViewById(R.id.tab_daily).performClick();
		Phone.idle();
		return Phone.fragment(main, PaiSongFragment.class).getView();
	}

	private String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private PopupWindow openShare() {
		// Sharing needs the loaded image. Tapping earlier gives the no-content toast seen in
		// nothingToShareClosesThePopup.
		Phone.waitUntil(() -> PaiSongFragment.songImagePath != null);
		main.topRightText.performClick();
		// The popup is not reachable through the activity, so it is taken from the shadow
		// application.
		return shadowOf(Phone.app()).getLatestPopupWindow();
	}

	@Test
	public void aDailyPageShowsTheServersMessage() {
		server.addDailyMessage(DateUtils.getCompactDateDaysAgo(0), "Drink more water", image());
		server.addDailyMessage(DateUtils.getCompactDateDaysAgo(1), "Walk more", image());
		View page = openDaily();
		// Today's page is volume 0, and its day and year come from the same DateUtils helpers with
		// 0 days ago.
		assertEquals("VOL.0", text(page, R.id.which_vol_text));
		assertEquals(DateUtils.getDayOfMonthDaysAgo(0), text(page, R.id.day_text));
		assertEquals(DateUtils.getYearDaysAgo(0), text(page, R.id.year_text));
		// The message arrives after the page is shown, so the test waits for it before asserting.
		Phone.waitUntil(() -> "Drink more water".equals(text(page, R.id.vol_content_text)));
		assertEquals("Drink more water", text(page, R.id.vol_content_text));
		Phone.waitUntil(() -> PaiSongFragment.songImagePath != null);
		assertNotNull(((ImageView) page.findViewById(R.id.pai_song_img)).getDrawable());
		// The image file is named after the volume number: volume 0 is saved as "0.jpg" under
		// imageDir.
		assertEquals(UserPrefs.imageDir + "0.jpg", PaiSongFragment.songImagePath);
		assertTrue(new File(PaiSongFragment.songImagePath).exists());

		// yesterday's page shows yesterday's message
		((ViewPager) main.findViewById(R.id.fragment_3_view_pager)).setCurrentItem(1);
		// Page 1 is served by FirstPaiSongFragment, which shows volume 1 with yesterday's message.
		View yesterday = Phone.fragment(main, FirstPaiSongFragment.class).getView();
		assertEquals("VOL.1", text(yesterday, R.id.which_vol_text));
		Phone.waitUntil(() -> "Walk more".equals(text(yesterday, R.id.vol_content_text)));
		assertEquals("Walk more", text(yesterday, R.id.vol_content_text));
	}

	@Test
	public void nothingToShareClosesThePopup() {
		openDaily();
		// No message was added, so after a second of loading there is nothing to share. The tap
		// must show the no-content toast and leave no popup showing.
		Phone.waitSeconds(1);
		main.topRightText.performClick();
		assertEquals("没有要分享的内容", ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(Phone.app()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void theDailyMessageGoesToWeiboAndQq() {
		server.addDailyMessage(DateUtils.getCompactDateDaysAgo(0), "Drink more water", image());
		openDaily();
		// Weibo and QQ both get the same link: the server address, then /share with today's
		// compact date and type=1.
		String url = server.url() + "/share?date=" + DateUtils.getCompactDateDaysAgo(0) + "&type=1";
		openShare().getContentView().findViewById(R.id.share_layout_1).performClick();
		Bundle weibo = WeiboShare.shared.get(0);
		assertEquals("Drink more water", weibo.getString("text"));
		assertEquals(PaiSongFragment.songImagePath, weibo.getString("imagePath"));
		assertEquals(url, weibo.getString("webpageUrl"));

		// Each channel is tapped from a freshly opened popup, which again waits on songImagePath.
		openShare().getContentView().findViewById(R.id.share_layout_2).performClick();
		Bundle qq = Tencent.shared.get(0);
		assertEquals("Drink more water", qq.getString("summary"));
		assertEquals(url, qq.getString("targetUrl"));
		assertEquals(PaiSongFragment.songImagePath, qq.getString("imageLocalUrl"));
	}

	@Test
	public void theDailyMessageGoesToWeChatFriendsAndMoments() {
		server.addDailyMessage(DateUtils.getCompactDateDaysAgo(0), "Drink more water", image());
		openDaily();
		// Layout 3 shares to a friend and layout 4 to Moments. Their requests are recorded in that
		// order, as index 0 and index 1.
		openShare().getContentView().findViewById(R.id.share_layout_3).performClick();
		openShare().getContentView().findViewById(R.id.share_layout_4).performClick();
		SendMessageToWX.Req friend = (SendMessageToWX.Req) ShadowWXApi.requests.get(0);
		SendMessageToWX.Req moments = (SendMessageToWX.Req) ShadowWXApi.requests.get(1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("Drink more water", friend.message.description);
		assertEquals(server.url() + "/share?date=" + DateUtils.getCompactDateDaysAgo(0) + "&type=1",
				((WXWebpageObject) friend.message.mediaObject).webpageUrl);
		// A non-empty thumbnail shows that the downloaded image was encoded into the request.
		assertTrue(friend.message.thumbData.length > 0);
	}
}
