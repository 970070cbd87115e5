/*
 * Shows one earlier day's exercise summary and that day's weather, both read from the local
 * database by a date derived from dayIndex. The summary is a completion circle, distance, steps
 * and a curve. onCreateView fixes dayIndex, then initViews finds the views, sets the arrows, the
 * sliding panel and the weather, and updateData fills the circle and the curve. Touching the curve
 * image (onTouchImage) reloads the record and, for a non-empty user id with the target met,
 * uploads it and opens a share popup. The bottom panel's drag state lives in package fields that
 * SportsYesterdayTouchListener and its animation end listeners read and write, and a broadcast
 * receiver is registered on resume and removed on pause.
 */
package com.zalnenex.pai.fragment;

import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.View.OnTouchImageListener;
import com.zalnenex.pai.View.SportsCircleView;
import com.zalnenex.pai.View.SportsCurveView;
import com.zalnenex.pai.data.SportsTotal;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.data.WeatherInfo;
import com.zalnenex.pai.database.SportsTotalDao;
import com.zalnenex.pai.database.WeatherDao;
import com.zalnenex.pai.net.UserDataUploader;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.util.SharePopupWindow;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class SportsYesterdayFragment extends Fragment implements
		OnTouchImageListener {
	private String TAG = SportsYesterdayFragment.class.getName();
	// 圈圈布局
	private View circleLayout;
	private View sportsDetailLayout;
	private View connectingLayout;
	private View synchLayout;
	// 该布局上下滑动
	View bottomLayout;
	private View rootView;
	private SportsCircleView circleView;
	private SportsCurveView curveView;
	/**
	 * touchStartY, bottomOffset and scrolledUp are package-private so SportsYesterdayTouchListener
	 * can track the drag; bottomOffset is the resting Y of bottomLayout and the lower end of its
	 * travel, while 0 is the upper end.
	 */
	int touchStartY;
	int bottomOffset;
	boolean scrolledUp;
	private MyApplication app;
	// 运动完成百分比
	private TextView percentText;
	// 目标卡路里
	private TextView targetCalText;
	ImageView arrowUpOrDown;
	private TextView skyText;
	private TextView temperatureText;
	private TextView seeText;
	private TextView windText;
	private TextView humidityText;
	private TextView kmText;
	private TextView stepsText;
	private TextView clickUpdateText;
	private SportsDataSaveReceiver dataReceiver;
	// 显示同步时间
	private TextView synchronizeTimeText;
	private ImageView sportsLeftArrow;
	private ImageView sportsRightArrow;
	private ImageView curveLeftArrow;
	private ImageView curveRightArrow;
	private TextView synchPercentText;
	private AnimationDrawable bindAnimation;
	private ImageView bindCircleImg;
	private TextView connectingText;
	/**
	 * Selects the shown date as DateUtils.getDateDaysAgo(6 - dayIndex), so 5 gives 1 day ago and 0
	 * gives 6; the arrows in initViews treat 0 and 6 as the ends of the range.
	 */
	private int dayIndex;

	/**
	 * A new receiver is built on each call, and onPause unregisters whichever one dataReceiver
	 * holds, so registration and unregistration must stay paired per resume/pause cycle.
	 */
	private void registerDataReceiver() {
		dataReceiver = new SportsDataSaveReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalnenex.pai.sports_data_save_complete");
		getActivity().registerReceiver(dataReceiver, filter);
	}

	/**
	 * 把计步数据显示到UI
	 * */
	final void updateData() throws JSONException {
		// Looks up the stored total for the current user and shown date; when none exists, a
		// record of zeros with a 288-entry zero curve is used so the views still render.
		SportsTotal data = SportsTotalDao.querySportsTotal(getActivity(),
				UserPrefs.userId, DateUtils.getDateDaysAgo(6 - dayIndex));
		if (data == null) {
			data = new SportsTotal();
			data.date = DateUtils.getDateDaysAgo(6 - dayIndex);
			data.target = 0;
			data.achieved = 0;
			data.distance = 0;
			data.steps = 0;
			data.curveData = Arrays.toString(new int[288]);
		}

		// Keeps one decimal and at least one integer digit: calories 4500 of target 6000 shows
		// "75.0%", and distance 2340 shows "2.3".
		DecimalFormat df = new DecimalFormat("##0.0");
		float percent;
		if (data.target != 0) {
			percent = (float) data.achieved / data.target * 100;
		} else {
			// A zero target falls back to UserPrefs.target. A non-numeric value throws
			// NumberFormatException, and a parsed 0 makes the float divisions give NaN or
			// Infinity.
			data.target = Integer.parseInt(UserPrefs.target);
			percent = (float) data.achieved / data.target * 100;
		}
		String percentString = df.format(percent);
		// 保留一位小数
		String km = df.format(data.distance / 1000f);
		percentText.setText(percentString + "%");
		kmText.setText(km);
		stepsText.setText(data.steps + "");

		// An empty curveData would make the JSONArray parse below throw. Arrays.toString gives a "[0,
		// 0, ...]" text that JSONArray accepts, with 288 entries to match the count passed to the
		// curve.
		if (data.curveData == null || data.curveData.equals("")) {
			data.curveData = Arrays.toString(new int[288]);
		}
		// Uses data.target after the fallback above, so a stored zero target is replaced by the
		// preference value: achieved 3000 with a fallback target of 6000 gives 0.5.
		float completeRatio = (float) data.achieved / data.target;
		circleView.setData(completeRatio);
		curveView.setData(new JSONArray(data.curveData), 288, data.target);
	}

	private void initViews() {
		clickUpdateText = (TextView) rootView
				.findViewById(R.id.tv_click_update_data);

		clickUpdateText.setVisibility(View.INVISIBLE);

		skyText = (TextView) rootView.findViewById(R.id.weather_sky_how_text);
		temperatureText = (TextView) rootView
				.findViewById(R.id.weather_temperatur_how_text);
		seeText = (TextView) rootView.findViewById(R.id.weather_see_how_text);
		windText = (TextView) rootView.findViewById(R.id.weather_wind_how_text);
		humidityText = (TextView) rootView
				.findViewById(R.id.weather_humility_how_text);
		// 箭头
		sportsLeftArrow = (ImageView) rootView
				.findViewById(R.id.sports_left_arrow_img);
		sportsRightArrow = (ImageView) rootView
				.findViewById(R.id.sports_right_arrow_img);
		arrowUpOrDown = (ImageView) rootView.findViewById(R.id.arrow_up_or_down);
		curveLeftArrow = (ImageView) rootView
				.findViewById(R.id.sports_curve_left_arrow_img);
		curveRightArrow = (ImageView) rootView
				.findViewById(R.id.sports_curve_right_arrow_img);
		bindCircleImg = (ImageView) rootView.findViewById(R.id.bind_circle_img);
		bindAnimation = (AnimationDrawable) bindCircleImg.getBackground();
		// Arrow visibility marks the ends of the range: dayIndex 6 hides the right arrows, 0 hides
		// the left ones, and any other value, such as the 5 set in onCreateView, shows both.
		if (dayIndex == 6) {
			sportsLeftArrow.setVisibility(View.VISIBLE);
			sportsRightArrow.setVisibility(View.INVISIBLE);
			curveLeftArrow.setVisibility(View.VISIBLE);
			curveRightArrow.setVisibility(View.INVISIBLE);
		} else if (dayIndex == 0) {
			sportsLeftArrow.setVisibility(View.INVISIBLE);
			sportsRightArrow.setVisibility(View.VISIBLE);
			curveLeftArrow.setVisibility(View.INVISIBLE);
			curveRightArrow.setVisibility(View.VISIBLE);
		} else {
			sportsLeftArrow.setVisibility(View.VISIBLE);
			sportsRightArrow.setVisibility(View.VISIBLE);
			curveLeftArrow.setVisibility(View.VISIBLE);
			curveRightArrow.setVisibility(View.VISIBLE);
		}

		synchronizeTimeText = (TextView) rootView
				.findViewById(R.id.sport_synchronize_time_text);
		/**
		 * 初始化上下滑动的layout
		 * */
		initSlideLayout();

		// bindCircleViews must run before setDetailVisible, which reads sportsDetailLayout and
		// connectingLayout assigned there; bindAnimation is taken from bindCircleImg above for the
		// same reason.
		bindCircleViews();

		setDetailVisible(true);

		updateWeatherViews();
	}

	/**
	 * Weather is looked up by date alone, not by user, for the same day as the sports data, and
	 * its five fields are copied to the text views as they are.
	 */
	private void updateWeatherViews() {
		WeatherInfo info = WeatherDao.queryWeather(getActivity(),
				DateUtils.getDateDaysAgo(6 - dayIndex));
		skyText.setText(info.weather);
		temperatureText.setText(info.temperature);
		seeText.setText(info.visibility);
		windText.setText(info.wind);
		humidityText.setText(info.humidity);
	}

	private void bindCircleViews() {
		circleView = (SportsCircleView) rootView
				.findViewById(R.id.sports_circle_view);
		sportsDetailLayout = rootView.findViewById(R.id.sports_detail_layout);
		connectingLayout = rootView
				.findViewById(R.id.connecting_and_percent_layout);
		percentText = (TextView) rootView.findViewById(R.id.percent_text);
		targetCalText = (TextView) rootView.findViewById(R.id.target_cal_text);
		kmText = (TextView) rootView.findViewById(R.id.sports_km_text);
		stepsText = (TextView) rootView.findViewById(R.id.sports_steps_text);
		synchPercentText = (TextView) rootView
				.findViewById(R.id.sports_synch_percent_text);
		connectingText = (TextView) rootView
				.findViewById(R.id.sports_connecting_text);
		synchLayout = rootView.findViewById(R.id.sports_synch_layout);
		// UserPrefs.target is shown here and parsed as the numeric target in updateData.
		targetCalText.setText(UserPrefs.target);
	}

	/**
	 * 初始化可滑动布局
	 * */
	private void initSlideLayout() {
		circleLayout = rootView.findViewById(R.id.sports_circle_layout);
		bottomLayout = rootView.findViewById(R.id.sports_bottom_layout);
		curveView = (SportsCurveView) rootView.findViewById(R.id.sports_curve);
		// 初始偏移量
		bottomOffset = (int) (circleLayout.getY() + getResources()
				.getDimension(R.dimen.sports_bottom));
		// bottomOffset is the panel's lowered position, the circle layout's Y plus the
		// sports_bottom dimension; the touch listener then moves bottomLayout between this value
		// and 0.
		bottomLayout.setY(bottomOffset);
		curveView.setOnTouchListener(new SportsYesterdayTouchListener(this));
	}

	private void setDetailVisible(boolean visible) {
		if (visible) {
			sportsDetailLayout.setVisibility(View.VISIBLE);
			connectingLayout.setVisibility(View.GONE);
		} else {
			sportsDetailLayout.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.VISIBLE);
		}
		// Both branches end with the bind animation stopped, whichever layout is shown.
		if (bindAnimation.isRunning())
			bindAnimation.stop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_sports_day_show, null);
		app = (MyApplication) getActivity().getApplication();

		// Must be set before initViews and updateData, which both read it to pick the date and the
		// arrow states.
		dayIndex = 5;
		initViews();
		// 设置曲线视图的图片触摸监听器
		curveView.setOnTouchImageListener(this);
		// A JSONException from a malformed stored curve is only logged; percent, distance, steps
		// and the circle are already set by then, so only the curve is skipped.
		try {
			updateData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Picks the title by ratio: 1.5 or more takes the two-medal text, from 1.0 the one-medal text,
	 * otherwise the third; the percent part is (ratio - 1) * 100 as a float, so 1.5 gives 50.0.
	 * The popup also gets the activity's top-right text and dayIndex.
	 */
	public void shareAchievement(float completeRatio) {
		String description = "我是超级运动派，你是什么派？-来自PAI圈" + "\n"
				+ DateUtils.getCompactDateDaysAgo(6 - dayIndex);
		String title = null;

		if (completeRatio >= 1.5) {
			title = "超额完成" + (completeRatio - 1) * 100 + "%--勋章--拿到两个勋章,"
					+ description;
		} else if (completeRatio >= 1.0f) {
			title = "超额完成" + (completeRatio - 1) * 100 + "%--勋章--拿到一个勋章,"
					+ description;
		} else {
			title = "超额完成" + (completeRatio - 1) * 100 + "%--勋章--三个勋章都拿到,"
					+ description;
		}
		new SharePopupWindow(getActivity(),
				WXEntryActivity.instance.topRightText, dayIndex, title, null);
	}

	@Override
	public void onTouchImage() {
		// Re-reads the record instead of reusing updateData's, so a stored zero target stays zero
		// here; the target > 0 check then keeps such days, whose ratio is NaN or Infinity, from
		// being uploaded or shared.
		SportsTotal data = SportsTotalDao.querySportsTotal(getActivity(),
				UserPrefs.userId, DateUtils.getDateDaysAgo(6 - dayIndex));
		if (data == null)
			return;

		float completeRatio = (float) data.achieved / data.target;
		if (!UserPrefs.userId.equals("")) {
			if (completeRatio >= 1f && data.target > 0) {
				// 上传运动数据
				new UserDataUploader().uploadUserData(getActivity(), dayIndex,
						DateUtils.getCompactDateDaysAgo(6 - dayIndex),
						data.target, completeRatio, data.distance / 1000f,
						UserPrefs.userId);
				/**
				 * 分享成就
				 * */
				shareAchievement(completeRatio);
			}

		}
	}


	@Override
	public void onResume() {
		super.onResume();
		registerDataReceiver();
		// Refreshes the last-sync text each time the fragment returns to the foreground.
		synchronizeTimeText.setText(UserPrefs.getLastSynchTime(getActivity()));
	}

	@Override
	public void onPause() {
		super.onPause();

		getActivity().unregisterReceiver(dataReceiver);
	}
}
