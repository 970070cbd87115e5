package com.zalnenex.pai.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WeiboShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zalnenex.pai.R;
import com.zalnenex.pai.fragment.DatePagerFragment;
import com.zalnenex.pai.fragment.MainPageFragment;
import com.zalnenex.pai.fragment.MineFragment;
import com.zalnenex.pai.fragment.SharePagerFragment;
import com.zalnenex.pai.fragment.WaterRecordFragment;
import com.zalnenex.pai.util.BitmapUtils;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.util.HttpUtils;

/**
 * The main screen: a title bar and five tabs (sports, sleep, daily, water, mine). Each tab's page
 * is added once and then shown or hidden, so the pagers inside keep their pages. It also shares to
 * Weibo, QQ and WeChat for the tabs.
 */
public class WXEntryActivity extends FragmentActivity {
	public static WXEntryActivity instance;
	public TextView topMiddleText;
	/**
	 * The share button; shown on the daily tab only, but always there as a popup anchor.
	 */
	public TextView topRightText;
	private final TextView[] tabButtons = new TextView[5];
	private final Fragment[] tabs = new Fragment[5];
	/**
	 * The title each tab shows; a tab's title is kept when another tab is shown.
	 */
	private final String[] titles = new String[5];
	private int currentTab = -1;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", true);
		wxApi.registerApp("WECHAT_APP_ID");
		topMiddleText = (TextView) findViewById(R.id.top_middle_text);
		topRightText = (TextView) findViewById(R.id.top_right_text);
		int[] buttonIds = { R.id.tab_sports, R.id.tab_sleep, R.id.tab_daily, R.id.tab_water, R.id.tab_mine };
		for (int i = 0; i < 5; i++) {
			tabButtons[i] = (TextView) findViewById(buttonIds[i]);
			tabButtons[i].setOnClickListener(new TabClickListener(this, i));
		}
		titles[0] = DateUtils.getDayLabel(0);
		titles[1] = DateUtils.getDayLabel(0);
		titles[2] = getString(R.string.tab_daily);
		titles[3] = getString(R.string.tab_water);
		titles[4] = getString(R.string.tab_mine);
		showTab(0);
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new MainPageFragment();
		case 1:
			return new DatePagerFragment();
		case 2:
			return new SharePagerFragment();
		case 3:
			return new WaterRecordFragment();
		default:
			return new MineFragment();
		}
	}

	void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			titles[currentTab] = topMiddleText.getText().toString();
			tabButtons[currentTab].setSelected(false);
			transaction.hide(tabs[currentTab]);
		}
		if (tabs[index] == null) {
			tabs[index] = newTab(index);
			transaction.add(R.id.main_content, tabs[index]);
		} else {
			transaction.show(tabs[index]);
		}
		transaction.commit();
		currentTab = index;
		tabButtons[index].setSelected(true);
		topMiddleText.setText(titles[index]);
		// Only the sports tab's title opens the day/week choice.
		topMiddleText.setEnabled(index == 0);
		topRightText.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The server's page for the shared day (yyyyMMdd); type 1 is the daily message, 2 a sports day.
	 */
	private String sharePage(String date, int type) {
		return HttpUtils.serverUrl + "/share?date=" + date + "&type=" + type;
	}

	/**
	 * Type 1 shares the daily text with its image file (imagePath); type 2 a sports day's text,
	 * with no image.
	 */
	public void shareWeibo(String date, int type, String text, String imagePath) {
		new WeiboShare(this, "WEIBO_APP_KEY").share(text, imagePath, sharePage(date, type));
	}

	public void shareQqWebpage(String date, int type, String text, String imagePath) {
		Bundle params = new Bundle();
		params.putString("title", getString(R.string.app_name));
		params.putString("summary", text);
		params.putString("targetUrl", sharePage(date, type));
		params.putString("imageLocalUrl", imagePath);
		Tencent.createInstance("QQ_APP_ID", getApplicationContext()).shareToQQ(this, params);
	}

	/**
	 * A webpage message to the friend chat, or to Moments when timeline is true; its thumbnail is
	 * the daily image, or the app icon for a sports day.
	 */
	public void shareWeChatWebpage(String date, boolean timeline, int type, String text, String imagePath) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = sharePage(date, type);
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = getString(R.string.app_name);
		message.description = text;
		Bitmap image = type == 1 ? BitmapFactory.decodeFile(imagePath) : BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		message.thumbData = BitmapUtils.compressToPng(Bitmap.createScaledBitmap(image, 100, 100, true), true);
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = "webpage" + System.currentTimeMillis();
		request.message = message;
		request.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(request);
	}
}
