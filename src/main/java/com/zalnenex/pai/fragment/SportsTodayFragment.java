/*
 * Shows one day's totals, curve and weather from local stores, and runs a BLE sync through helper
 * classes in its package that read and write its package-private fields. onCreateView looks up the
 * views and loads the data. onStart registers three broadcast receivers that onStop unregisters,
 * and a screen wake lock is held from onResume to onPause. A sync flows from DetailClickListener
 * through SportsDayBleReceiver and SyncDataTask, which calls saveRunData and saveSleepData off the
 * main thread, and ends in a save-complete broadcast.
 */
package com.zalnenex.pai.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.View.OnTouchImageListener;
import com.zalnenex.pai.View.SportsCircleView;
import com.zalnenex.pai.View.SportsCurveView;
import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.SleepRecord;
import com.zalnenex.pai.data.SportsTotal;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.data.WeatherInfo;
import com.zalnenex.pai.database.SleepDao;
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
import org.json.JSONObject;

/**
 * Shows one day's sports totals, a curve with one slot per 5 minutes, and the weather, and runs a
 * sync with the bound device over BLE. dayIndex 6 is today and 0 is six days ago, so each date is
 * getDateDaysAgo(6 - dayIndex).
 */
public class SportsTodayFragment extends Fragment implements OnTouchImageListener {
    private static final String TAG = SportsTodayFragment.class.getName();
    /**
     * Device of the current or last matched search; BLE requests and disconnects go to it, and
     * onStop closes the service only when it is set.
     */
    BluetoothDevice device;
    /**
     * Replaced on each registerSyncReceiver call, so onStop unregisters the instance the latest
     * onStart registered.
     */
    private SyncCompleteReceiver syncReceiver;
    private AnimationDrawable circleAnimation;
    private View rootView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    ImageView arrowUpDown;
    private ImageView curveLeftArrow;
    private ImageView curveRightArrow;
    private ImageView bindCircle;
    private View circleLayout;
    private View detailLayout;
    private View connectingLayout;
    private View synchLayout;
    private SportsCircleView circleView;
    private SportsCurveView curveView;
    private TextView percentText;
    private TextView targetCalText;
    private TextView kmText;
    private TextView stepsText;
    TextView synchPercentText;
    private TextView connectingText;
    private TextView weatherSkyText;
    private TextView weatherTempText;
    private TextView weatherSeeText;
    private TextView weatherWindText;
    private TextView weatherHumidityText;
    TextView synchTimeText;
    MyApplication app;
    /**
     * 蓝牙开关状态监听
     */
    private BLEOnAndOffReceiver btStateReceiver = new SportsDayBtStateReceiver(this);
    /**
     * Created anew in each onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Carries message 2, the search timeout; while that message is pending, SportsDayBleReceiver
     * treats found devices as this page's search.
     */
    Handler handler = new SportsDayHandler(this);

    private void registerSyncReceiver() {
        syncReceiver = new SyncCompleteReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnenex.pai.sports_data_save_complete");
        getActivity().registerReceiver(syncReceiver, filter);
    }

    private BLEReceiver bleReceiver = new SportsDayBleReceiver(this);
    /**
     * Record count reported by the device, used as the divisor for the sync percent; it starts at
     * 0 and keeps the last nonzero count.
     */
    int dataCount = 0;
    /**
     * True from a matched device until the time update or a disconnect, and cleared again in
     * onStart; while it is set, taps on the details start no search.
     */
    boolean connecting;
    /**
     * Y of the bottom panel when lowered; 0 is fully raised.
     */
    int bottomTopY;
    /**
     * Press position in the curve's coordinates, set on each ACTION_DOWN.
     */
    int touchStartY;
    /**
     * Direction of the latest drag move, which picks the animation run on release.
     */
    boolean slidingUp;
    View bottomLayout;
    /**
     * Set to 6 in onCreateView before initViews reads it.
     */
    private int dayIndex;

    private void registerBtStateReceiver() {
        IntentFilter btStateFilter = new IntentFilter();
        btStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(btStateReceiver, btStateFilter);
    }

    /**
     * The receiver gets these events only between onStart and onStop.
     */
    private void registerBleReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalnenex.pai.device_found");
        filter.addAction("com.zalnenex.pai.connect");
        filter.addAction("com.zalnenex.pai.disconnect");
        filter.addAction("com.zalnenex.pai.communication");
        filter.addAction("com.zalnenex.pai.update_time");
        filter.addAction("com.zalnenex.pai.get_data");
        filter.addAction("com.zalnenex.pai.remove_data");
        filter.addAction("com.zalnenex.pai.set_plan");
        filter.addAction("com.zalnenex.pai.drink_remind");
        filter.addAction("com.zalnenex.pai.set_sleep_time");
        filter.addAction("com.zalnenex.pai.get_count");
        filter.addAction("com.zalnenex.pai.get_current_count");
        getActivity().registerReceiver(bleReceiver, filter);
    }

    /**
     * A new listener on each call; the touch listener calls this on every release and calls
     * clearDetailClickListener on every press.
     */
    final void setDetailClickListener() {
        Log.i(TAG, "initListener");
        detailLayout.setOnClickListener(new DetailClickListener(this));
    }

    final void clearDetailClickListener() {
        Log.i(TAG, "clearListener");
        detailLayout.setOnClickListener(null);
    }

    /**
     * Fills the texts, circle and curve for the shown day. A day with no stored row becomes an
     * all-zero day of 288 slots so the curve still draws. Throws if curveData is not a JSON array.
     */
    final void refreshData() throws JSONException {
        int slots = 288;
        // The row is looked up by user and by the date that dayIndex points at.
        SportsTotal data = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId, DateUtils.getDateDaysAgo(6 - dayIndex));
        if (data == null) {
            data = new SportsTotal();
            data.date = DateUtils.getDateDaysAgo(6 - dayIndex);
            data.target = 0;
            data.achieved = 0;
            data.distance = 0;
            data.steps = 0;
            data.curveData = Arrays.toString(new int[288]);
        }

        DecimalFormat df = new DecimalFormat("##0.0");
        // A zero divisor is replaced by the target in UserPrefs.target, which must parse as an
        // int.
        if (0 == data.target) {
            // Only the in-memory copy gets the preferences goal; the stored row keeps its 0.
            data.target = Integer.parseInt(UserPrefs.target);
        }
        // calories over target as a percent, e.g. 4500 / 6000 * 100 shows "75.0%".
        String percent = df.format(data.achieved / (float) data.target * 100);
        // distance divided by 1000 with one decimal, e.g. 1500 shows "1.5".
        String km = df.format(data.distance / 1000f);
        percentText.setText(percent + "%");
        kmText.setText(km);
        stepsText.setText(data.steps + "");
        // A stored row with a null or empty curve gets 288 zeros too, so new JSONArray can parse
        // it.
        if (data.curveData == null || data.curveData.equals("")) {
            data.curveData = Arrays.toString(new int[288]);
        }
        // The circle takes a fraction, e.g. 4500 / 6000 gives 0.75.
        float percentFloat = data.achieved / (float) data.target;
        circleView.setData(percentFloat);
        // 今天的曲线只画到当前时间（每5分钟一格）
        if (dayIndex == 6) {
            // Time is read as hours:minutes, e.g. 13:47 gives (780 + 47) / 5 = 165 slots drawn,
            // while any past day draws all 288.
            String[] currentTime = DateUtils.getCurrentTime().split(":");
            int currentInMin = Integer.parseInt(currentTime[0]) * 60;
            slots = (currentInMin + Integer.parseInt(currentTime[1])) / 5;
        }
        // The goal, possibly taken from preferences above, goes to the curve as well.
        curveView.setData(new JSONArray(data.curveData), slots, data.target);
    }

    /**
     * The curve and circle views must be looked up before setDetailVisible, refreshData and the
     * touch listener use them; the arrows and weather depend on dayIndex.
     */
    private void initViews() {
        weatherSkyText = (TextView) rootView.findViewById(R.id.weather_sky_how_text);
        weatherTempText = (TextView) rootView.findViewById(R.id.weather_temperatur_how_text);
        weatherSeeText = (TextView) rootView.findViewById(R.id.weather_see_how_text);
        weatherWindText = (TextView) rootView.findViewById(R.id.weather_wind_how_text);
        weatherHumidityText = (TextView) rootView.findViewById(R.id.weather_humility_how_text);
        leftArrow = (ImageView) rootView.findViewById(R.id.sports_left_arrow_img);
        rightArrow = (ImageView) rootView.findViewById(R.id.sports_right_arrow_img);
        arrowUpDown = (ImageView) rootView.findViewById(R.id.arrow_up_or_down);
        curveLeftArrow = (ImageView) rootView.findViewById(R.id.sports_curve_left_arrow_img);
        curveRightArrow = (ImageView) rootView.findViewById(R.id.sports_curve_right_arrow_img);
        bindCircle = (ImageView) rootView.findViewById(R.id.bind_circle_img);
        // The ring image's background must be an AnimationDrawable or this cast throws;
        // setDetailVisible and setSyncVisible stop and start it.
        circleAnimation = (AnimationDrawable) bindCircle.getBackground();


        // Today hides the right arrows and day 0 hides the left ones, as there is no later or
        // earlier day to move to.
        if (dayIndex == 6) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
            curveLeftArrow.setVisibility(View.VISIBLE);
            curveRightArrow.setVisibility(View.INVISIBLE);
        } else if (dayIndex == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            curveLeftArrow.setVisibility(View.INVISIBLE);
            curveRightArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            curveLeftArrow.setVisibility(View.VISIBLE);
            curveRightArrow.setVisibility(View.VISIBLE);
        }

        synchTimeText = (TextView) rootView.findViewById(R.id.sport_synchronize_time_text);
        initCurveViews();
        initCircleViews();
        setDetailVisible(true);
        refreshWeather();
    }

    private void refreshWeather() {
        // Expects a weather row for the shown date; its five strings go straight into the texts.
        WeatherInfo weatherRecord = WeatherDao.queryWeather(getActivity(), DateUtils.getDateDaysAgo(6 - dayIndex));
        weatherSkyText.setText(weatherRecord.weather);
        weatherTempText.setText(weatherRecord.temperature);
        weatherSeeText.setText(weatherRecord.visibility);
        weatherWindText.setText(weatherRecord.wind);
        weatherHumidityText.setText(weatherRecord.humidity);
    }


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
        // The goal text shows the preferences value, not a stored row's target.
        targetCalText.setText(UserPrefs.target);
    }

    private void initCurveViews() {
        circleLayout = rootView.findViewById(R.id.sports_circle_layout);
        bottomLayout = rootView.findViewById(R.id.sports_bottom_layout);
        curveView = (SportsCurveView) rootView.findViewById(R.id.sports_curve);
        // The lowered position is circleLayout's Y plus the sports_bottom dimension in pixels,
        // e.g. 0 + 480 gives 480; it is computed in onCreateView, before a layout pass has placed
        // circleLayout.
        bottomTopY = (int) (circleLayout.getY() + getResources().getDimension(R.dimen.sports_bottom));
        bottomLayout.setY(bottomTopY);
        // The drag is read on the curve, which moves with bottomLayout, and it moves the whole
        // panel.
        curveView.setOnTouchListener(new DetailTouchListener(this));
    }

    /**
     * Runs on SyncDataTask's background thread. Each entry with date and data_sleep is stored if
     * data_sleep parses to an array of at least 12 items; shorter ones are skipped. The time field
     * must be present too, and any exception stops the loop, so entries after a bad one are not
     * saved.
     */
    void saveSleepData(JSONArray sleepData) {
        try {
            for (int i = 0; i < sleepData.length(); i++) {
                JSONObject sleepDay = sleepData.getJSONObject(i);
                if (sleepDay.has("date") && sleepDay.has("data_sleep")) {
                    SleepRecord sleepRecord = new SleepRecord();
                    sleepRecord.date = sleepDay.getString("date");
                    sleepRecord.time = sleepDay.getString("time");
                    sleepRecord.sleepData = sleepDay.getString("data_sleep");
                    JSONArray json = new JSONArray(sleepRecord.sleepData);
                    if (json.length() >= 12) {
                        SleepDao.saveSleepRecord(app, UserPrefs.userId, sleepRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on SyncDataTask's background thread and merges each day entry into the stored row for
     * its date. Entries without a date are skipped and a day without data_run is not saved. A
     * JSONException stops the whole loop, leaving later days unsaved.
     */
    void saveRunData(JSONArray runData) {
        try {
            for (int i = 0; i < runData.length(); i++) {
                JSONObject day = runData.getJSONObject(i);
                if (!day.has("date")) {
                    continue;
                }
                String date = day.getString("date");
                SportsTotal data = SportsTotalDao.querySportsTotal(app, UserPrefs.userId, date);
                if (data == null) {
                    data = new SportsTotal();
                    data.date = date;
                    data.achieved = 0;
                    data.distance = 0;
                    data.steps = 0;
                    // A new day starts from zero totals and 288 empty slots.
                    data.curveData = Arrays.toString(new int[288]);
                }

                JSONArray curve = new JSONArray(data.curveData);
                // A missing time throws and ends the loop.
                String[] time = day.get("time").toString().split(":");
                // 每5分钟一格，一天共288格
                int firstSlot = (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])) / 5;
                if (day.has("data_run")) {
                    JSONArray json = day.getJSONArray("data_run");
                    for (int j = 0; j < json.length(); j++) {
                        JSONArray sample = json.getJSONArray(j);
                        int index = firstSlot + j;
                        // Samples past the day's end all add into the last slot, e.g. a start of
                        // 285 with five samples fills 285, 286, 287, 287, 287.
                        if (index >= 287) {
                            index = 287;
                        }
                        // Column 0 of each entry is added to the slot and to calories, column 1
                        // to steps and column 2 to distance.
                        curve.put(index, curve.getInt(index) + sample.getInt(0));
                        // Totals add onto the stored row's values, so several entries for one date
                        // sum up.
                        data.achieved += sample.getInt(0);
                        data.steps += sample.getInt(1);
                        data.distance += sample.getInt(2);
                    }

                    // The goal is read from UserPrefs.target on every save, not from the stored
                    // row.
                    SportsTotalDao.saveSportsTotal(app, UserPrefs.userId, date, Integer.parseInt(UserPrefs.target), data.achieved, data.distance, data.steps,
                                    curve.toString()
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two layouts take turns; the ring animation is stopped either way.
     */
    void setDetailVisible(boolean detailVisible) {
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
     * Inside the connecting view, true shows the searching text and false shows the percent, reset
     * to 0%. The ring animation is started either way, so calling this after setDetailVisible
     * leaves it running.
     */
    void setSyncVisible(boolean b) {
        if (b) {
            connectingText.setVisibility(View.VISIBLE);
            synchLayout.setVisibility(View.GONE);
        } else {
            connectingText.setVisibility(View.GONE);
            synchLayout.setVisibility(View.VISIBLE);
            synchPercentText.setText("0%");
        }

        if (!circleAnimation.isRunning()) {
            circleAnimation.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's parameters are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.fragment_sports_day_show, null);
        app = (MyApplication) getActivity().getApplication();
        // dayIndex must be set before initViews, which picks the arrows and the weather from it.
        dayIndex = 6;
        initViews();
        curveView.setOnTouchImageListener(this);
        setDetailClickListener();
        // A curve string that is not a JSON array leaves the view partly filled, and the error is
        // only logged.
        try {
            refreshData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void shareAchievement(float percentFloat) {
        String title = DateUtils.getDateDaysAgo(6 - dayIndex);
        String message = "我是超级运动派，你是什么派？--来自PAI圈" + "\n" + title;

        String desc = null;
        // The medal text depends on how far the goal was passed: under 1.5 one medal, under 1.8
        // two, otherwise three. The over-goal share is (ratio - 1) * 100, e.g. 1.25 reads 25.0%.
        if (percentFloat < 1.5f)
            desc = "超额完成" + (percentFloat - 1.0f) * 100 + "%" + "--勋章--拿到一个勋章," + message;
        else if (percentFloat < 1.8f)
            desc = "超额完成" + (percentFloat - 1.0f) * 100 + "%" + "--勋章--拿到两个勋章," + message;
        else
            desc = "超额完成" + (percentFloat - 1.0f) * 100 + "%" + "--勋章--三个勋章都拿到," + message;

        // Relies on the static WXEntryActivity.instance being set.
        new SharePopupWindow(getActivity(), WXEntryActivity.instance.topRightText, dayIndex, desc, null);
    }

    @Override
    public void onTouchImage() {
        // Sharing needs a stored row for the shown day.
        SportsTotal sportsData = SportsTotalDao.querySportsTotal(getActivity(), UserPrefs.userId, DateUtils.getDateDaysAgo(6 - dayIndex));
        if (sportsData != null) {
            if (MyApplication.isFacebookVersion) {
                Toast.makeText(getActivity(), "分享截图到facebook", Toast.LENGTH_LONG)
                        .show();
            } else {
                float percentFloat = sportsData.achieved / (float) sportsData.target;
                // Needs a user id, a ratio of at least 1 and a positive goal; with target 0 the
                // ratio is Infinity or NaN, and the target check keeps such rows out.
                if (!UserPrefs.userId.equals("") && percentFloat >= 1.0f && sportsData.target > 0) {
                    UserDataUploader uploader = new UserDataUploader();
                    uploader.uploadUserData(getActivity(), dayIndex, DateUtils.getCompactDateDaysAgo(6 - dayIndex), sportsData.target,
                                    percentFloat, sportsData.distance / 1000f, UserPrefs.userId);
                    shareAchievement(percentFloat);
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Cleared so that a sync cut off by a stop does not block taps after the page returns.
        connecting = false;
        registerBleReceiver();
        registerBtStateReceiver();
        registerSyncReceiver();
        synchTimeText.setText(UserPrefs.getLastSynchTime(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // A screen-bright lock keeps the display on while the page is in front; each resume makes
        // a new lock that the next onPause releases.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getActivity().getPackageName());
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The three receivers are unregistered in step with their registration in onStart;
        // unregistering one that was never registered throws.
        getActivity().unregisterReceiver(bleReceiver);
        getActivity().unregisterReceiver(btStateReceiver);
        getActivity().unregisterReceiver(syncReceiver);

        // The BLE service link is closed only if this page has matched a device.
        if (device != null) {
            app.bleService.close();
        }
    }
}
