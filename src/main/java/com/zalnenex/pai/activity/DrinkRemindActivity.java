/*
 * Runs the drink-reminder settings screen. The stored interval from UserPrefs.getDrinkRemind
 * decides whether the switch starts on, with the interval list visible, or off. Each of the three
 * rows sets selectedInterval to 7200, 14400 or 21600 seconds and highlights only itself. Alarms go
 * through AlarmManager using one broadcast PendingIntent aimed at AlarmReceiver, so scheduleAlarm
 * and cancelAlarm act on the same alarm. onCreate also stores the activity in the static instance
 * field and registers a device-broadcast receiver and a Bluetooth state receiver, which onDestroy
 * removes.
 */
package com.zalnenex.pai.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.alarm.AlarmReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;

public class DrinkRemindActivity extends Activity {
	/**
	 * Set in onCreate and never cleared here; scheduleAlarm passes it to UserPrefs.clearReminders.
	 */
	public static DrinkRemindActivity instance;
	
    /**
     * These values are in seconds. selectedInterval is compared against them, and 0 means no
     * reminder.
     */
    public static int twoHourInterval = 7200;//120分钟转换成秒
    public static int fourHourInterval = 14400;
    public static int sixHourInterval = 21600;//6小时
	private PendingIntent alarmPendingIntent;
	private Intent alarmIntent;
	public AlarmManager alarmManager;
	
	private RelativeLayout switchLayout;
	private RelativeLayout twoHourLayout;
	private RelativeLayout fourHourLayout;
	private RelativeLayout sixHourLayout;
	private ImageView twoHourImage;
	private ImageView fourHourImage;
	private ImageView sixHourImage;
	private TextView twoHourText;
	private TextView fourHourText;
	private TextView sixHourText;
    private TextView saveText;
	private ImageView switchImage;
	private LinearLayout timeLayout;
	private ImageView backImage;

    boolean remindEnabled = false;

    /**
     * Loaded from UserPrefs in initViews; 0 means off, and each select method overwrites it.
     */
    int selectedInterval = 0;

    BluetoothDevice device;

    MyApplication app;

    Handler handler = new DrinkRemindHandler(this);

    boolean syncing = false;

    /**
     * Configured in initViews as a cancellable spinner; it is not shown anywhere in this class.
     */
    ProgressDialog progressDialog;

	private BLEReceiver deviceReceiver = new DrinkRemindBleReceiver(this);
	private BLEOnAndOffReceiver bluetoothStateReceiver = new DrinkRemindBleOnOffReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_set);
		instance = this;

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The intent names AlarmReceiver directly. With request code 0 and FLAG_UPDATE_CURRENT,
		// every getBroadcast for this intent returns the same PendingIntent, which lets cancel
		// match it later.
		alarmIntent = new Intent("com.zalnenex.pai.alarm_action").setClass(this, AlarmReceiver.class);
		alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		initViews();
        bindListeners();
        // app is still null while initViews and bindListeners run, so neither of them may use it.
        app = (MyApplication)getApplication();
        registerDeviceReceiver();
        registerBluetoothReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bluetoothStateReceiver);
		unregisterReceiver(deviceReceiver);
	}
	
	private void registerBluetoothReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		registerReceiver(bluetoothStateReceiver, filter);
	}

	private void registerDeviceReceiver() {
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
		// Unlike BindDeviceActivity, this list also includes get_data and drink_remind.
		registerReceiver(deviceReceiver, filter);
	}

	private void bindListeners() {
		backImage.setOnClickListener(new DrinkRemindFinishClickListener(this));
		switchLayout.setOnClickListener(new DrinkRemindToggleClickListener(this));
		twoHourLayout.setOnClickListener(new DrinkRemindTwoHourClickListener(this));
		fourHourLayout.setOnClickListener(new DrinkRemindFourHourClickListener(this));
		sixHourLayout.setOnClickListener(new DrinkRemindSixHourClickListener(this));
        saveText.setOnClickListener(new DrinkRemindSaveClickListener(this));
	}

    /**
     * refreshSelection turns a stored 0 into the two-hour choice, so switching on from off
     * preselects two hours.
     */
    final void enableRemind() {
        remindEnabled = true;
        timeLayout.setVisibility(View.VISIBLE);
        switchImage.setBackgroundResource(R.drawable.switch_open);
        refreshSelection();
    }

    private void initViews() {
		backImage = (ImageView)findViewById(R.id.drink_set_back_img);
		switchLayout = (RelativeLayout)findViewById(R.id.drink_set_switch_layout);
		switchImage = (ImageView)findViewById(R.id.drink_set_switch_img);
		timeLayout = (LinearLayout)findViewById(R.id.drink_remind_time_layout);
		twoHourLayout = (RelativeLayout)findViewById(R.id.two_hour_layout);
		fourHourLayout = (RelativeLayout)findViewById(R.id.four_hour_layout);
		sixHourLayout = (RelativeLayout)findViewById(R.id.six_hour_layout);
		twoHourImage = (ImageView)findViewById(R.id.two_hour_img);
		fourHourImage = (ImageView)findViewById(R.id.four_hour_img);
		sixHourImage = (ImageView)findViewById(R.id.six_hour_img);
		twoHourText = (TextView)findViewById(R.id.two_hour_text);
		fourHourText = (TextView)findViewById(R.id.four_hour_text);
		sixHourText = (TextView)findViewById(R.id.six_hour_text);
		
		// Must run after the time views are found, because enableRemind and disableRemind change
		// them. saveText is looked up afterwards, and neither method uses it.
		selectedInterval = UserPrefs.getDrinkRemind(this);
		if(selectedInterval == 0) {
			disableRemind();
		}else {
			enableRemind();
		}
		saveText = (TextView)findViewById(R.id.drink_set_save_text);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.connecting));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
	}

	/**
	 * selectedInterval is left untouched, so turning the switch on again restores the earlier
	 * highlighted row.
	 */
	final void disableRemind() {
		remindEnabled = false;
		timeLayout.setVisibility(View.GONE);
		switchImage.setBackgroundResource(R.drawable.switch_close);
	}

    /**
     * For example, 14400 calls selectFourHours and 0 calls selectTwoHours. Any other value changes
     * no highlight and leaves selectedInterval as it is.
     */
    private void refreshSelection() {
        if(selectedInterval == 0) {
            selectTwoHours();
        }else if(selectedInterval == twoHourInterval) {
            selectTwoHours();
        }else if(selectedInterval == fourHourInterval) {
            selectFourHours();
        }else if(selectedInterval == sixHourInterval) {
            selectSixHours();
        }
    }

	/**
	 * Each select method sets selectedInterval and shows only its own check image. It colours its
	 * own text time_remind_select and the other two fragment_5_text.
	 */
	final void selectTwoHours() {
		selectedInterval = twoHourInterval;
		twoHourImage.setVisibility(View.VISIBLE);
		fourHourImage.setVisibility(View.GONE);
		sixHourImage.setVisibility(View.GONE);
		twoHourText.setTextColor(getResources().getColor(R.color.time_remind_select));
		fourHourText.setTextColor(getResources().getColor(R.color.fragment_5_text));
		sixHourText.setTextColor(getResources().getColor(R.color.fragment_5_text));
	}

	final void selectFourHours() {
		selectedInterval = fourHourInterval;
		twoHourImage.setVisibility(View.GONE);
		fourHourImage.setVisibility(View.VISIBLE);
		sixHourImage.setVisibility(View.GONE);
		twoHourText.setTextColor(getResources().getColor(R.color.fragment_5_text));
		fourHourText.setTextColor(getResources().getColor(R.color.time_remind_select));
		sixHourText.setTextColor(getResources().getColor(R.color.fragment_5_text));
	}

	final void selectSixHours() {
		selectedInterval = sixHourInterval;
		twoHourImage.setVisibility(View.GONE);
		fourHourImage.setVisibility(View.GONE);
		sixHourImage.setVisibility(View.VISIBLE);
		twoHourText.setTextColor(getResources().getColor(R.color.fragment_5_text));
		fourHourText.setTextColor(getResources().getColor(R.color.fragment_5_text));
		sixHourText.setTextColor(getResources().getColor(R.color.time_remind_select));
	}
	
	/**
	 * Fetches AlarmManager again. cancel matches the PendingIntent built in onCreate, so onCreate
	 * must already have run.
	 */
	public void cancelAlarm() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmPendingIntent);
    }

    /**
     * The branch depends on selectedInterval, not on the interval argument. When it is 0,
     * startTime and interval are ignored, the alarm is cancelled and the reminders are cleared.
     */
    public void scheduleAlarm(long startTime, int interval) {
    	alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if(selectedInterval == 0) {
        	cancelAlarm();
        	UserPrefs.clearReminders(instance);
        }else {
        	// RTC_WAKEUP uses wall-clock time and wakes the device. interval is passed unchanged
        	// as the repeat period, and setRepeating replaces any alarm already set with this
        	// PendingIntent.
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, alarmPendingIntent);
        }
    }
}
