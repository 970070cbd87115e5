package com.zalnenex.pai.fragment;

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
import com.zalnenex.pai.net.UserDataUploader;
import com.zalnenex.pai.data.SportsTotal;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.data.WeatherInfo;
import com.zalnenex.pai.database.SportsTotalDao;
import com.zalnenex.pai.database.WeatherDao;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.util.SharePopupWindow;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the sports totals, weather and curve for one day, chosen by dayIndex. The date read is 6 -
 * dayIndex days ago, so dayIndex 6 maps to DateUtils.getDateDaysAgo(0) and this page's dayIndex 1
 * maps to getDateDaysAgo(5).
 */
public class SportsPageOneFragment extends Fragment implements OnTouchImageListener {
	// the meat of the view.
	private View rootView;

	private ImageView leftArrowImage;
	private ImageView rightArrowImage;
	ImageView arrowUpOrDown;

	private ImageView curveLeftArrowImage;
	private ImageView curveRightArrowImage;
	private ImageView bindCircleImage;
	private View circleLayout;

	View bottomLayout;
	private View detailLayout;
	private View connectingLayout;
	private View synchLayout;

	private SportsCircleView circleView;
	private SportsCurveView curveView;
	private TextView percentText;
	private TextView targetCalText;
	private TextView kmText;
	private TextView stepsText;

	private TextView synchPercentText;
	private TextView connectingText;
	private TextView synchTimeText;

	// weather
	private TextView skyText;
	private TextView temperatureText;
	private TextView seeText;
	private TextView windText;
	private TextView humidityText;

	private String TAG = SportsPageOneFragment.class.getName();

	private int dayIndex;

	private MyApplication app;

	private AnimationDrawable circleAnimation;

	private TextView updateDataText;

	/**
	 * Fills the percent, distance and step texts, the circle and the curve from the stored record
	 * for this page's date. When nothing is stored, a zeroed record with 288 zero samples is used,
	 * so the views still draw. Throws JSONException when curveData is not a JSON array.
	 */
	private void refreshData() throws JSONException {
		SportsTotal record = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId, DateUtils
				.getDateDaysAgo((6 - dayIndex)));
		if (record == null) {
			record = new SportsTotal();
			record.date = DateUtils.getDateDaysAgo(6 - dayIndex);
			record.target = 0;
			record.achieved = 0;
			record.distance = 0;
			record.steps = 0;
			record.curveData = Arrays.toString(new int[288]);
		}
		DecimalFormat formatter = new DecimalFormat("##0.0");
		// A zero target would make both ratios below divide by zero, so UserPrefs.target
		// parsed as an int is used instead. This is the same text shown in targetCalText. parseInt
		// throws NumberFormatException if that text is not a whole number.
		if(record.target == 0){
			record.target = Integer.parseInt(UserPrefs.target);
		}
		// calories over target as a percentage with one decimal: 450 / 600 gives "75.0".
		String percent = formatter.format(record.achieved / (float) record.target * 100);
		// distance divided by 1000 with one decimal: 2340 gives "2.3".
		String km = formatter.format(record.distance / 1000f);
		percentText.setText(percent + "%");
		kmText.setText(km);
		stepsText.setText(record.steps + "");
		// Arrays.toString renders "[0, 0, ..., 0]", which JSONArray parses as 288 zeros. A stored
		// empty curveData gets the same default.
		if (record.curveData == null || record.curveData.equals("")) {
			record.curveData = Arrays.toString(new int[288]);
		}
		// The same ratio as a plain fraction, 0.75 for the example above. The circle gets it
		// unscaled.
		float percentData = record.achieved / (float) record.target;
		circleView.setData(percentData);
		// 288 matches the length of the default sample array.
		curveView.setData(new JSONArray(record.curveData), 288, record.target);
	}

	/**
	 * Order matters: initPercentViews binds detailLayout and connectingLayout, and circleAnimation
	 * is read above; setDetailVisible needs all three.
	 */
	private void initViews() {
		updateDataText = (TextView) rootView.findViewById(R.id.tv_click_update_data);
		updateDataText.setVisibility(View.INVISIBLE);
		
		skyText = (TextView) rootView.findViewById(R.id.weather_sky_how_text);
		temperatureText = (TextView) rootView.findViewById(R.id.weather_temperatur_how_text);
		seeText = (TextView) rootView.findViewById(R.id.weather_see_how_text);
		windText = (TextView) rootView.findViewById(R.id.weather_wind_how_text);
		humidityText = (TextView) rootView.findViewById(R.id.weather_humility_how_text);
		leftArrowImage = (ImageView) rootView.findViewById(R.id.sports_left_arrow_img);
		rightArrowImage = (ImageView) rootView.findViewById(R.id.sports_right_arrow_img);
		arrowUpOrDown = (ImageView) rootView.findViewById(R.id.arrow_up_or_down);
		curveLeftArrowImage = (ImageView) rootView.findViewById(R.id.sports_curve_left_arrow_img);
		curveRightArrowImage = (ImageView) rootView.findViewById(R.id.sports_curve_right_arrow_img);
		bindCircleImage = (ImageView) rootView.findViewById(R.id.bind_circle_img);

		// Throws ClassCastException unless bind_circle_img's background is an AnimationDrawable.
		circleAnimation = (AnimationDrawable) bindCircleImage.getBackground();

		// 控制显示那个箭头
		if (dayIndex == 6) {
			// dayIndex 6 is the newest day, so only the left arrows show.
			leftArrowImage.setVisibility(View.VISIBLE);
			rightArrowImage.setVisibility(View.INVISIBLE);
			curveLeftArrowImage.setVisibility(View.VISIBLE);
			curveRightArrowImage.setVisibility(View.INVISIBLE);
		} else if (dayIndex == 0) {
			// dayIndex 0 is the oldest day, so only the right arrows show.
			leftArrowImage.setVisibility(View.INVISIBLE);
			rightArrowImage.setVisibility(View.VISIBLE);
			curveLeftArrowImage.setVisibility(View.INVISIBLE);
			curveRightArrowImage.setVisibility(View.VISIBLE);
		} else {
			leftArrowImage.setVisibility(View.VISIBLE);
			rightArrowImage.setVisibility(View.VISIBLE);
			curveLeftArrowImage.setVisibility(View.VISIBLE);
			curveRightArrowImage.setVisibility(View.VISIBLE);
		}

		synchTimeText = (TextView) rootView.findViewById(R.id.sport_synchronize_time_text);
		initCurveAndPanel();
		initPercentViews();
		setDetailVisible(true);
		updateWeather();
	}

	/**
	 * Uses the same date as refreshData, so the weather and the totals describe one day.
	 */
	private void updateWeather() {
		WeatherInfo weather = WeatherDao.queryWeather(getActivity(), DateUtils.getDateDaysAgo(6 - dayIndex));
		skyText.setText(weather.weather);
		temperatureText.setText(weather.temperature);
		seeText.setText(weather.visibility);
		windText.setText(weather.wind);
		humidityText.setText(weather.humidity);
	}

	private void initPercentViews() {
		circleView = (SportsCircleView) rootView.findViewById(R.id.sports_circle_view);

		detailLayout = rootView.findViewById(R.id.sports_detail_layout);
		connectingLayout = rootView.findViewById(R.id.connecting_and_percent_layout);

		percentText = (TextView) rootView.findViewById(R.id.percent_text);
		targetCalText = (TextView) rootView.findViewById(R.id.target_cal_text);
		kmText = (TextView) rootView.findViewById(R.id.sports_km_text);
		stepsText = (TextView) rootView.findViewById(R.id.sports_steps_text);

		synchPercentText = (TextView) rootView.findViewById(R.id.sports_synch_percent_text);
		connectingText = (TextView) rootView.findViewById(R.id.sports_connecting_text);
		synchLayout = rootView.findViewById(R.id.sports_synch_layout);

		// Shows the raw target text, which refreshData also parses as the fallback for a zero
		// target.
		targetCalText.setText(UserPrefs.target);
	}
	
	
	int touchStartY;
	int panelOffset;
	boolean slidUp;
	/**
	 * The bottom panel starts at panelOffset, the circle layout's Y plus the sports_bottom
	 * dimension. The touch listener moves it between 0 (raised) and panelOffset (lowered).
	 */
	private void initCurveAndPanel() {
		circleLayout = rootView.findViewById(R.id.sports_circle_layout);
		bottomLayout = rootView.findViewById(R.id.sports_bottom_layout);
		curveView = (SportsCurveView) rootView.findViewById(R.id.sports_curve);
		panelOffset = (int) (circleLayout.getY() + getResources().getDimension(R.dimen.sports_bottom));
		bottomLayout.setY(panelOffset);
		curveView.setOnTouchListener(new FragmentOneTouchListener(this));
	}
	
	/**
	 * Either way, a running bind-circle animation is stopped.
	 */
	private void setDetailVisible(boolean detailVisible) {
		if (detailVisible) {
			detailLayout.setVisibility(View.VISIBLE);
			connectingLayout.setVisibility(View.GONE);
		} else {
			detailLayout.setVisibility(View.GONE);
			connectingLayout.setVisibility(View.VISIBLE);
		}
		if (circleAnimation.isRunning()) {
			circleAnimation.stop();
		}
	}

	/**
	 * dayIndex must be set before initViews, because the arrow visibility and the weather date
	 * depend on it. initViews must run before refreshData, which writes into the views it binds. A
	 * JSONException from a bad curveData is only printed; the texts and circle are already set by then,
	 * but the curve is not.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sports_day_show, null);
		app = (MyApplication) getActivity().getApplication();
		dayIndex = 1;
		initViews();
		curveView.setOnTouchImageListener(this);
		try {
			refreshData();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rootView;
	}

	/**
	 * The over-target share is (percent - 1) * 100, so 1.25 gives 25.0.
	 */
	public void shareAchievement(float percent) {
		String shareTitle = "我是超级运动派，你是什么派？" + "-来自PAI圈" + "\n"
				+ DateUtils.getCompactDateDaysAgo(6 - dayIndex);
		if (percent < 1.5f) {
			shareTitle = "超额完成" + (percent - 1) * 100 + "%" + "--勋章--拿到一个勋章" + "," + shareTitle;
		} else if (percent < 1.8f) {
			shareTitle = "超额完成" + (percent - 1) * 100 + "%" + "--勋章--拿到两个勋章" + "," + shareTitle;
		} else {
			shareTitle = "超额完成" + (percent - 1) * 100 + "%" + "--勋章--三个勋章都拿到" + "," + shareTitle;
		}
		new SharePopupWindow(getActivity(), WXEntryActivity.instance.topRightText, dayIndex, shareTitle, null);

	}

	/**
	 * Uploads and shares only when a record exists, a user id is set and the ratio is at least 1.
	 * A stored target of 0 is not replaced here as it is in refreshData. Float division then
	 * gives NaN for zero calories, which fails the check, and Infinity otherwise, which passes
	 * it.
	 */
	@Override
	public void onTouchImage() {
		SportsTotal record = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId,
				DateUtils.getDateDaysAgo((6 - dayIndex)));
		if (record != null) {
			float percent = record.achieved / (float) record.target;
			if (!UserPrefs.userId.equals("") && percent >= 1f && record.target > 0) {
				UserDataUploader uploadData = new UserDataUploader();
				// distance is sent divided by 1000, matching the km text.
				uploadData.uploadUserData(getActivity(), dayIndex, DateUtils.getCompactDateDaysAgo(6 - dayIndex),
						record.target, percent, record.distance / 1000f, UserPrefs.userId);
				shareAchievement(percent);
			}
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		synchTimeText.setText(UserPrefs.getLastSynchTime(getActivity()));
	}
}
