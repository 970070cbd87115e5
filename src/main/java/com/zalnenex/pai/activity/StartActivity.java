package com.zalnenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalnenex.pai.R;
import com.zalnenex.pai.weather.WeatherTask;

import java.util.Timer;

/**
 * 启动界面，进行初始化和判断首次使用
 */
public class StartActivity extends Activity {
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Today's weather is fetched while the start screen shows.
		new WeatherTask(getApplicationContext()).execute();
		timer = new Timer();
		// After 2000 ms, StartTimerTask runs on the Timer's thread, picks the next screen and
		// finishes this one.
		timer.schedule(new StartTimerTask(this), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the Timer's thread; a task that has not run yet is dropped with it.
		timer.cancel();
	}
}
