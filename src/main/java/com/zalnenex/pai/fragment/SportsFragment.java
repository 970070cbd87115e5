/*
 * Shows a day's step total with a completion ring, a step curve and the weather, and lets the user
 * drag a bottom panel up and down. onCreateView inflates the layout, fixes dayIndex at 0 and
 * builds the views in initViews, which also loads the weather. loadSportsData then fills texts,
 * ring and curve from the stored total for 6 - dayIndex days ago. Drag state sits in package
 * fields shared with SportsTouchListener and the slide-end listeners. Touching the curve image
 * calls onTouchImage, which uploads and shares only a met goal.
 */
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

/**
 * 运动页
 */
public class SportsFragment extends Fragment implements OnTouchImageListener {

    private View rootView;
    private View circleLayout;
    private SportsCircleView circleView;    
    private SportsCurveView curveView;
    private View detailLayout;
    private View connectingLayout;
    private View synchLayout;
    private TextView percentText;
    private TextView targetCalText;
    private TextView kmText;
    private TextView stepsText;
    private TextView synchPercentText;
    private TextView connectingText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private ImageView curveLeftArrow;
    private ImageView curveRightArrow;
	private ImageView circleImage;
	private AnimationDrawable circleAnimation;
	private TextView skyText;
	private TextView temperatureText;
	private TextView seeText;
	private TextView windText;
	private TextView humidityText;
	/**
	 * Set to 0 in onCreateView, so every lookup here is for six days ago and the left arrows are
	 * hidden.
	 */
	private int dayIndex;//第几天的标志下标
	private String tag = SportsFragment.class.getName();
	private TextView syncTimeText;//同步时间
	private MyApplication app;
	private TextView clickUpdateText;//点击更新数据
    
    /**
     * 读取数据库里运动数据并显示在ui上
     * @throws JSONException 
     */
    private void loadSportsData() throws JSONException {
		SportsTotal record = SportsTotalDao.querySportsTotal(
				getActivity(), UserPrefs.userId, DateUtils.getDateDaysAgo(6 - dayIndex));
		// A missing day is drawn as zeros; its zero target is replaced below.
		if (record == null) {
			record = new SportsTotal();
			record.date = DateUtils.getDateDaysAgo(6 - dayIndex);
			record.target = 0;
			record.achieved = 0;
			record.distance = 0;
			record.steps = 0;
			record.curveData = Arrays.toString(new int[288]);
		}
		DecimalFormat df = new DecimalFormat("##0.0");//百分比保留1位小数显示
		// target acts as the goal. A zero goal is replaced by UserPrefs.target, which must
		// parse as an integer or this throws.
		if (record.target == 0) {//如果目标步数没有读到，用本地保存的，防止出现除0
			record.target = Integer.parseInt(UserPrefs.target);
		}
		// For example, 6500 of a 10000 goal gives "65.0", and distance 4230 gives "4.2" km.
		String percent = df.format((float) record.achieved/record.target * 100);
		String km = df.format(record.distance/1000.0f);
		
		percentText.setText(percent + "%");
		kmText.setText(km);
		stepsText.setText(record.steps + "");
		
		// An empty stored curveData becomes 288 zeros so the JSONArray parse below succeeds.
		if (record.curveData == null || record.curveData.equals("")) {
			int[] emptySteps = new int[288];
			record.curveData = Arrays.toString(emptySteps);
		} 
		// The ring gets the raw ratio, which passes 1 when the goal is beaten: 12000 of 10000
		// gives 1.2.
		float ratio = (float)record.achieved/record.target;//计算完成度
		circleView.setData(ratio);
		curveView.setData(new JSONArray(record.curveData), 288, record.target);//设置CurveView
	}
    
    /**
     * 初始化view
     */
	private void initViews() {
		clickUpdateText = (TextView) rootView.findViewById(R.id.tv_click_update_data);
		clickUpdateText.setVisibility(View.INVISIBLE);
		skyText = (TextView) rootView.findViewById(R.id.weather_sky_how_text);
		temperatureText = (TextView) rootView.findViewById(R.id.weather_temperatur_how_text);
		seeText = (TextView) rootView.findViewById(R.id.weather_see_how_text);
		windText = (TextView) rootView.findViewById(R.id.weather_wind_how_text);
		humidityText = (TextView) rootView.findViewById(R.id.weather_humility_how_text);
		leftArrow = (ImageView) rootView.findViewById(R.id.sports_left_arrow_img);
		rightArrow = (ImageView) rootView.findViewById(R.id.sports_right_arrow_img);
		arrowImage = (ImageView) rootView.findViewById(R.id.arrow_up_or_down);
		curveLeftArrow = (ImageView) rootView.findViewById(R.id.sports_curve_left_arrow_img);
		curveRightArrow = (ImageView) rootView.findViewById(R.id.sports_curve_right_arrow_img);
		circleImage = (ImageView) rootView.findViewById(R.id.bind_circle_img);
		// The image's background must be an AnimationDrawable or this cast throws.
		circleAnimation = (AnimationDrawable) circleImage.getBackground();
		// Day 6 hides the right arrows and day 0 the left ones, so the arrows point only to days
		// that exist.
		if (dayIndex == 6) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
			curveLeftArrow.setVisibility(View.VISIBLE);
			curveRightArrow.setVisibility(View.INVISIBLE);
		}else if (dayIndex == 0) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
			curveLeftArrow.setVisibility(View.INVISIBLE);
			curveRightArrow.setVisibility(View.VISIBLE);
		}else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
			curveLeftArrow.setVisibility(View.VISIBLE);
			curveRightArrow.setVisibility(View.VISIBLE);
		}
		syncTimeText = (TextView) rootView.findViewById(R.id.sport_synchronize_time_text);
		// setDetailVisible needs detailLayout from initCircleViews and circleAnimation from above.
		// loadSportsData later needs circleView and curveView.
		initCurveAndBottom();
		initCircleViews();
		setDetailVisible(true);
		
		loadWeather();

	}

	/**
	 * 读取天气数据并显示
	 */
	private void loadWeather() {
		// The result is used without a null check, so a weather row must exist for that date.
		WeatherInfo info = WeatherDao.queryWeather(getActivity(), DateUtils.getDateDaysAgo(6- dayIndex));
		skyText.setText(info.weather);
		temperatureText.setText(info.temperature);
		seeText.setText(info.visibility);
		windText.setText(info.wind);
		humidityText.setText(info.humidity);
	}
    
    /**
     * 初始化上面的view
     */
    private void initCircleViews() {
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
        // Shows the saved target string, even when the stored record has its own target.
        targetCalText.setText(UserPrefs.target);
    }
    
    // 手指按下时的Y坐标
    int touchStartY;
    // 手指方向向上还是向下，向上为true
    boolean slidUp;
    // 运动深浅页滑动的目标高度
    int slideDistance;
    /**
     * These and the three fields above are package-visible so SportsTouchListener and the
     * slide-end listeners can move the panel and swap this arrow.
     */
    ImageView arrowImage;
    View bottomLayout;
    
    /**
     * 初始化下面的view
     */
    private void initCurveAndBottom() {
		circleLayout = rootView.findViewById(R.id.sports_circle_layout);
		bottomLayout = rootView.findViewById(R.id.sports_bottom_layout);
		curveView = (SportsCurveView) rootView.findViewById(R.id.sports_curve);

		// 设置底部Layout的滚动距离
		slideDistance = (int) (circleLayout.getY() + getResources()
				.getDimension(R.dimen.sports_bottom));
		// The panel starts collapsed at slideDistance and is dragged between 0 and that value; the
		// drag listener sits on the curve view, not on the panel.
		bottomLayout.setY(slideDistance);
		
		// 设置静态页面的TouchListener
		curveView.setOnTouchListener(new SportsTouchListener(this));
	}
    
    /**
     * 显示是否连接手环的view
     * @param visible	true连接手环，false未连接手环
     */
    private void setDetailVisible(boolean visible) {
        // Called here only with true; either branch then stops the ring animation if it is
        // running.
        if (visible) {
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
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sports_day_show, null);
        app = (MyApplication) getActivity().getApplication();
        dayIndex = 0;
        initViews();
        // Registered after initViews, because curveView exists only from then.
        curveView.setOnTouchImageListener(this);
        try {
			// Only JSON errors are caught; a non-numeric target still throws.
			loadSportsData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return rootView;
    }

	/**
	 * 分享
	 * @param percent 完成度
	 */
	public void shareResult(float percent) {
		String message ="我是超级运动派，你是什么派？-来自PAI圈\n" + DateUtils.getCompactDateDaysAgo(6 - dayIndex);
		String shareText;
		// Below 1.5 earns one medal, below 1.8 two, otherwise three. The excess is printed as a
		// float, so 1.25 gives "超额完成25.0%".
		if (percent < 1.5f) {
			shareText = "超额完成" +  (percent - 1) * 100 + "%--勋章--拿到一个勋章," + message;
		} else if (percent < 1.8f){
			shareText = "超额完成" +  (percent - 1) * 100 + "%--勋章--拿到两个勋章," + message;
		} else {
			shareText = "超额完成" +  (percent - 1) * 100 + "%--勋章--三个勋章都拿到," + message;
		}
		// Depends on WXEntryActivity.instance being set; the popup is made for its side effects
		// and not kept.
		new SharePopupWindow(getActivity(),
				WXEntryActivity.instance.topRightText, dayIndex,
				shareText, null);
	}
	
	/**
	 * 运动完成时上传数据，并启动分享框
	 */
	@Override
	public void onTouchImage() {
		// Queries the record again rather than reusing loadSportsData's result; a missing row does
		// nothing.
		SportsTotal record = SportsTotalDao.querySportsTotal(getActivity(), 
				UserPrefs.userId, DateUtils.getDateDaysAgo(6 - dayIndex));
		if (record != null) {
			float ratio = (float)record.achieved/record.target;
			// A zero target makes the ratio infinite or NaN; the target check or the >= 1 test
			// rejects both.
			if (!UserPrefs.userId.equals("") && ratio >= 1 && record.target > 0) {
				new UserDataUploader().uploadUserData(getActivity(), 
						dayIndex, DateUtils.getCompactDateDaysAgo(6 - dayIndex),
						record.target, ratio, ((float)record.distance/1000),
						UserPrefs.userId);
				
				shareResult(ratio);
			}	
		}
	}
	
	@Override
	public void onStart() {		
		// Runs on every start, so the label refreshes when the page comes back without being
		// rebuilt.
		super.onStart();
		// 刷新同步时间
		syncTimeText.setText(UserPrefs.getLastSynchTime(getActivity()));
	}

}
