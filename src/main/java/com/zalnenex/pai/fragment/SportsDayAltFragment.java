/*
 * Shows one day's activity (percent of target, distance, steps, a progress circle and a curve)
 * plus that day's weather, for the day 6 - sportsType days back, with sportsType fixed at 4.
 * onCreateView sets sportsType, bindViews looks up the views, places the bottom panel and attaches
 * a SportsDayAltTouchListener to the curve, and updateSportsData then fills in the numbers from
 * SportsTotalDao. That listener and its animation listeners share the package-private panel fields
 * to drag bottomLayout toward Y 0 or bottomMaxY. Through onTouchImage, registered with curveView,
 * a day that met its stored target is uploaded and offered for sharing.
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
 * 当日详细数据
 *
 */
public class SportsDayAltFragment extends Fragment implements OnTouchImageListener {

    private String TAG = SportsDayAltFragment.class.getName();
    private View rootView;

    private TextView updateDataText;

    private ImageView sportsLeftArrow, sportsRightArrow, curveLeftArrow, curveRightArrow, bindCircleImage;


    private TextView skyText, temperatureText, seeText, windText, humidityText, synchronizeTimeText;
    private SportsCircleView circleView;
    private View sportsDetailLayout, circleLayout, connectingAndPercentLayout;
    /**
     * Package-private, like the fields below it up to draggingUp, so the touch and animation
     * listeners in this package can move the panel and swap the arrow image.
     */
    View bottomLayout;
    ImageView arrowUpOrDown;
    /**
     * touchStartY is the ACTION_DOWN y in curveView's coordinates; bottomMaxY is the panel's
     * lowest Y, set once in initCurveLayout, while 0 is its top.
     */
    int touchStartY, bottomMaxY;
    /**
     * Written by every ACTION_MOVE and read on ACTION_UP to choose between sliding the panel to 0
     * or to bottomMaxY.
     */
    boolean draggingUp;

    private TextView percentText, kmText, stepsText, synchPercentText, connectingText, targetCalText;
    private View synchLayout;

    private AnimationDrawable bindCircleAnimation;
    private SportsCurveView curveView;

    private int sportsType;// 6代表今天，5代表昨天，以此类推

    private MyApplication app;

    /**
     * 显示当日运动数据
     *
     * @throws JSONException
     */
    private void updateSportsData() throws JSONException {
        // If no _rst is sprst for the date, an all-zero record with an empty curve takes its
        // place so every view still gets a value.
        final SportsTotal sprst = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId, DateUtils.getDateDaysAgo(6 - sportsType));
        SportsTotal _rst = null;
        if (sprst == null) {
            _rst = new SportsTotal();
            _rst.date = DateUtils.getDateDaysAgo(6 - sportsType);
            _rst.target = 0;
            _rst.achieved = 0;
            _rst.distance = 0;
            _rst.steps = 0;
            _rst.curveData = Arrays.toString(new int[288]);
        } else {
            _rst = sprst;
        }
        // Pattern ##0.0 always prints one decimal: achieved 4500 of target 6000 gives 75.0, and
        // distance 3200 gives 3.2.
        DecimalFormat df = new DecimalFormat("##0.0");
        // A target of 0 falls back to UserPrefs.target, the same text shown in targetCalText.
        // It must hold a plain integer, or parseInt throws NumberFormatException, which the
        // JSONException catch does not handle.
        if (_rst.target == 0) {
            _rst.target = Integer.parseInt(UserPrefs.target);
        }
        String percentDis = df.format(((float) _rst.achieved / (float) _rst.target) * 100f);
        String kmDis = df.format((float) _rst.distance / 1000f);
        percentText.setText(percentDis + "%");
        kmText.setText(kmDis);
        stepsText.setText(_rst.steps + "");
        // Only a stored record can reach this with null or empty curveData, because the record
        // built above already holds the 288 zeros; Arrays.toString yields a "[0, 0, ...]" list
        // that JSONArray can parse.
        if (_rst.curveData == null || _rst.curveData.equals("")) {
            _rst.curveData = Arrays.toString(new int[288]);
        }
        // Same ratio as the percent text but unscaled, so 4500 of 6000 gives 0.75 for the circle.
        float percent = ((float) _rst.achieved / (float) _rst.target);
        circleView.setData(percent);
        // JSONArray throws JSONException for text that is not a JSON array; since this step is
        // last, the texts and circle are already filled when onCreateView catches it.
        curveView.setData(new JSONArray(_rst.curveData), 288, _rst.target);
    }

    /**
     * Must run after sportsType is set, because the arrow visibility and the weather date depend
     * on it; it also assigns curveView and the text fields that onCreateView and updateSportsData
     * use afterwards.
     */
    private void bindViews() {
        updateDataText = (TextView) rootView.findViewById(R.id.tv_click_update_data);
        updateDataText.setVisibility(View.INVISIBLE);

        skyText = (TextView) rootView.findViewById(R.id.weather_sky_how_text);
        temperatureText = (TextView) rootView.findViewById(R.id.weather_temperatur_how_text);
        seeText = (TextView) rootView.findViewById(R.id.weather_see_how_text);
        windText = (TextView) rootView.findViewById(R.id.weather_wind_how_text);
        humidityText = (TextView) rootView.findViewById(R.id.weather_humility_how_text);

        sportsLeftArrow = (ImageView) rootView.findViewById(R.id.sports_left_arrow_img);
        sportsRightArrow = (ImageView) rootView.findViewById(R.id.sports_right_arrow_img);

        arrowUpOrDown = (ImageView) rootView.findViewById(R.id.arrow_up_or_down);

        curveLeftArrow = (ImageView) rootView.findViewById(R.id.sports_curve_left_arrow_img);
        curveRightArrow = (ImageView) rootView.findViewById(R.id.sports_curve_right_arrow_img);

        bindCircleImage = (ImageView) rootView.findViewById(R.id.bind_circle_img);
        // The cast requires bind_circle_img's background to be an AnimationDrawable;
        // setDetailVisible reads this field later in this method.
        bindCircleAnimation = (AnimationDrawable) bindCircleImage.getBackground();

        // 6 (today) hides both right arrows and 0 hides both left ones; any other value, including
        // the 4 set in onCreateView, shows all four.
        if (sportsType == 6) {
            sportsLeftArrow.setVisibility(View.VISIBLE);
            sportsRightArrow.setVisibility(View.INVISIBLE);
            curveLeftArrow.setVisibility(View.VISIBLE);
            curveRightArrow.setVisibility(View.INVISIBLE);
        } else if (sportsType == 0) {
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
        synchronizeTimeText = (TextView) rootView.findViewById(R.id.sport_synchronize_time_text);
        initCurveLayout();
        // Must come before setDetailVisible, which reads sportsDetailLayout and
        // connectingAndPercentLayout assigned here.
        findDetailViews();
        setDetailVisible(true);
        updateWeatherViews();
    }

    /**
     * 更新天气
     */
    private void updateWeatherViews() {
        // Uses the same date as updateSportsData; the fields are read directly, so this expects
        // queryWeather to return a WeatherInfo for that date.
        WeatherInfo weatherInfo = WeatherDao.queryWeather(getActivity(), DateUtils.getDateDaysAgo(6 - sportsType));
        skyText.setText(weatherInfo.weather);
        temperatureText.setText(weatherInfo.temperature);
        seeText.setText(weatherInfo.visibility);
        windText.setText(weatherInfo.wind);
        humidityText.setText(weatherInfo.humidity);
    }

    private void findDetailViews() {
        circleView = (SportsCircleView) rootView.findViewById(R.id.sports_circle_view);
        sportsDetailLayout = rootView.findViewById(R.id.sports_detail_layout);

        connectingAndPercentLayout = rootView.findViewById(R.id.connecting_and_percent_layout);

        percentText = (TextView) rootView.findViewById(R.id.percent_text);
        targetCalText = (TextView) rootView.findViewById(R.id.target_cal_text);
        kmText = (TextView) rootView.findViewById(R.id.sports_km_text);
        stepsText = (TextView) rootView.findViewById(R.id.sports_steps_text);

        synchPercentText = (TextView) rootView.findViewById(R.id.sports_synch_percent_text);
        connectingText = (TextView) rootView.findViewById(R.id.sports_connecting_text);
        synchLayout = rootView.findViewById(R.id.sports_synch_layout);

        // Shows UserPrefs.target as stored, the same string updateSportsData parses when a
        // record's target is 0.
        targetCalText.setText(UserPrefs.target);
    }

    /**
     * 曲线图数据初始化
     */
    private void initCurveLayout() {
        circleLayout = rootView.findViewById(R.id.sports_circle_layout);
        bottomLayout = rootView.findViewById(R.id.sports_bottom_layout);
        curveView = (SportsCurveView) rootView.findViewById(R.id.sports_curve);
        // getDimension returns pixels as a float and the cast truncates, e.g. Y 40 plus 500.7 px
        // gives 540; the panel starts at this lowest position.
        bottomMaxY = (int) (circleLayout.getY() + getResources().getDimension(R.dimen.sports_bottom));
        bottomLayout.setY(bottomMaxY);
        // The listener keeps this fragment and works directly on bottomLayout, bottomMaxY and the
        // drag fields set just above.
        this.curveView.setOnTouchListener(new SportsDayAltTouchListener(this));
    }

    /**
     *
     * @param isDetail 是否显示详细数据
     */
    private void setDetailVisible(boolean isDetail) {
        // bindViews calls this only with true; in either branch the bind-circle frame animation is
        // stopped if running.
        if (isDetail) {
            sportsDetailLayout.setVisibility(View.VISIBLE);
            connectingAndPercentLayout.setVisibility(View.GONE);
        } else {
            sportsDetailLayout.setVisibility(View.GONE);
            connectingAndPercentLayout.setVisibility(View.VISIBLE);
        }
        if (bindCircleAnimation.isRunning())
            bindCircleAnimation.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = inflater.inflate(R.layout.fragment_sports_day_show, null);
        app = (MyApplication) getActivity().getApplication();
        // Must be set before bindViews: 4 selects the day 6 - 4 = 2 days ago for the arrows,
        // weather, record lookup, upload and share text.
        sportsType = 4;
        bindViews();
        // curveView is assigned inside bindViews, so this registration has to follow it.
        curveView.setOnTouchImageListener(this);
        // Needs the text and curve views from bindViews; on JSONException the stack trace is
        // printed and the inflated view is still returned.
        try {
            updateSportsData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * 分享弹框
     */
    public void shareAchievement(float percent) {
        // percent is the achieved-to-target ratio, at least 1 when onTouchImage calls this; the
        // title ends with the shown day's compact date after a newline.
        String titletodisplay = "我是超级运动派，你是什么派？-来自PAI圈\n" + DateUtils.getCompactDateDaysAgo(6 - sportsType);
        String fenxiang_title;
        // Below 1.5 picks the one-medal wording, below 1.8 two medals, otherwise all three; the
        // excess is float math, so 1.25 prints as 25.0.
        if (percent < 1.5f) {
            fenxiang_title = "超额完成" + (percent - 1) * 100 + "%--勋章--拿到一个勋章," + titletodisplay;
        } else if (percent < 1.8f) {
            fenxiang_title = "超额完成" + (percent - 1) * 100 + "%--勋章--拿到两个勋章," + titletodisplay;
        } else {
            fenxiang_title = "超额完成" + (percent - 1) * 100 + "%--勋章--三个勋章都拿到," + titletodisplay;
        }

        // Reads topRightText through the static WXEntryActivity.instance, so that activity must
        // already be set when this runs.
        new SharePopupWindow(getActivity(), WXEntryActivity.instance.topRightText, sportsType, fenxiang_title, null);
    }

    @Override
    public void onTouchImage() {//上传日期为sportsType的记录
        // Queries the record again instead of reusing what updateSportsData showed, so a day with
        // no stored record does nothing even though the screen shows zeros for it.
        final SportsTotal fittestRst1 = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId, DateUtils.getDateDaysAgo(6 - sportsType));
        if (fittestRst1 != null) {
            // A stored target of 0 gives Infinity or NaN; the check below skips such a day.
            float goalPercent = ((float) fittestRst1.achieved / (float) fittestRst1.target);//目标完成百分比
            // Example: achieved 7200 of target 6000 gives 1.2, which passes, uploads 1.2 with
            // distance / 1000 as km, then shares with the one-medal text; an empty userId skips
            // both.
            if (!UserPrefs.userId.equals("") && goalPercent >= 1 && fittestRst1.target > 0) {
                UserDataUploader dataUploader = new UserDataUploader();
                dataUploader.uploadUserData(getActivity(), sportsType, DateUtils.getCompactDateDaysAgo(6 - sportsType), fittestRst1.target, goalPercent, (float) fittestRst1.distance / 1000f, UserPrefs.userId);

                //分享弹框
                shareAchievement(goalPercent);
            }
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // onStart follows onCreateView in the fragment lifecycle, so synchronizeTimeText is
        // already bound; the sync time is re-read each time the fragment starts.
        synchronizeTimeText.setText(UserPrefs.getLastSynchTime(getActivity()));
    }

}
