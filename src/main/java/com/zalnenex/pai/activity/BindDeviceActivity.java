/*
 * Runs the screen that links a Bluetooth LE device and shows whether one is linked, based on
 * whether UserPrefs.boundDevice is empty. During onCreate it finds the views, attaches button
 * listeners and then registers two receivers: one for the app's own device broadcasts and one for
 * adapter state changes. A search turns on scanning in app.bleService, starts the circle animation
 * and posts a delayed message to its handler. onDestroy removes both receivers, stops scanning and
 * disconnects device if it is set. The handler, receivers and click listeners are each built with
 * this activity, and showUnbound, startSearch and showBound are package-visible.
 */
package com.zalnenex.pai.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;

public class BindDeviceActivity extends Activity {
	/**
	 * Cast from getApplication in onCreate; supplies bleService and checkBluetooth.
	 */
	MyApplication app;
	/**
	 * This class never assigns it, so onDestroy only disconnects when something else in the
	 * package has set it.
	 */
	BluetoothDevice device;
	AnimationDrawable linkAnimation;
	Handler handler = new BindDeviceHandler(this);
    /**
     * Reset to false at the start of every search.
     */
    boolean waitingForLink = false;
	
	private ImageView bindCircleImage;
	private TextView bindText;
	private Button backButton;
	private Button removeBindButton;
	
	/**
	 * Built with this activity; registered in checkBindState and unregistered in onDestroy.
	 */
	private BLEReceiver deviceReceiver = new BindDeviceBleReceiver(this);
	private BLEOnAndOffReceiver bluetoothStateReceiver = new BindDeviceBleOnOffReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        app = (MyApplication) getApplication();
        initViews();
        bindListeners();
        checkBindState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// checkBindState registers both receivers on every onCreate, so these calls always have a
		// matching registration; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		unregisterReceiver(bluetoothStateReceiver);
		unregisterReceiver(deviceReceiver);
		// bleService may be null, so scanning is stopped only when it exists.
		if(app.bleService != null) {
			app.bleService.setScanning(false);
			if(device != null)
				app.bleService.disconnect(device);
		}
	}
	
	private void initViews() {
		backButton = (Button)findViewById(R.id.back_btn);
		removeBindButton = (Button)findViewById(R.id.remove_bind_btn);
		bindCircleImage = (ImageView)findViewById(R.id.bind_circle_img);
		bindText = (TextView)findViewById(R.id.bind_text);
		// The cast only works if bind_circle_img's background is an animation-list drawable;
		// otherwise it throws ClassCastException.
		linkAnimation = (AnimationDrawable)bindCircleImage.getBackground();
		
		// An empty string means nothing is bound. Both branches install the idle listener and
		// differ only in the remove button's visibility and the text.
		if(UserPrefs.boundDevice.equals("")) {
			removeBindButton.setVisibility(View.INVISIBLE);
			bindText.setText(R.string.tap_to_link);
			bindCircleImage.setOnClickListener(new BindDeviceIdleClickListener(this));
		}else {
			removeBindButton.setVisibility(View.VISIBLE);
			bindText.setText(R.string.link_successfully);
			bindCircleImage.setOnClickListener(new BindDeviceIdleClickListener(this));
		}
	}
	

    //在界面上显示出已解绑状态
    final void showUnbound() {
		// The stored binding is cleared before the views change.
		UserPrefs.clearBoundDevice(this);
		removeBindButton.setVisibility(View.INVISIBLE);
		bindText.setText(R.string.tap_to_link);
		// Only this unbound state gives the circle the start listener instead of the idle one.
		bindCircleImage.setOnClickListener(new BindDeviceStartClickListener(this));
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(new BindDeviceFinishClickListener(this));
		removeBindButton.setOnClickListener(new BindDeviceRemoveClickListener(this));
	}

    //开始搜索手环，10秒后发出超时消息
    final void startSearch() {
		// updateBindState runs before scanning, so while searching the circle carries the idle
		// listener and shows the state that matches the stored binding.
		waitingForLink = false;
		updateBindState();
        app.bleService.setScanning(true);
        linkAnimation.start();
        // Message code 2 reaches BindDeviceHandler after 10,000 ms and is handled there.
        handler.sendEmptyMessageDelayed(2, 10000L);
	}
	
	protected void showBound() {
		removeBindButton.setVisibility(View.VISIBLE);
		bindText.setText(R.string.link_successfully);
		// Besides showing the linked state, this records the last sync time.
		UserPrefs.saveLastSynchTime(this);
	}

	private void registerDeviceReceiver() {
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying one of these actions reach deviceReceiver.
		filter.addAction("com.zalnenex.pai.device_found");
		filter.addAction("com.zalnenex.pai.connect");
		filter.addAction("com.zalnenex.pai.disconnect");
		filter.addAction("com.zalnenex.pai.communication");
		filter.addAction("com.zalnenex.pai.update_time");
		filter.addAction("com.zalnenex.pai.remove_data");
        filter.addAction("com.zalnenex.pai.set_plan");
        filter.addAction("com.zalnenex.pai.set_sleep_time");
		registerReceiver(deviceReceiver, filter);
	}
	
	private void registerBluetoothReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		registerReceiver(bluetoothStateReceiver, filter);
	}

    //表示手环的绑定状态
    private void updateBindState() {
		if(UserPrefs.boundDevice.equals("")) {
			removeBindButton.setVisibility(View.INVISIBLE);
			// Unlike initViews, the unbound text here is put_pai_here.
			bindText.setText(R.string.put_pai_here);
			bindCircleImage.setOnClickListener(new BindDeviceIdleClickListener(this));
		}else {
			removeBindButton.setVisibility(View.VISIBLE);
			bindText.setText(R.string.link_successfully);
			bindCircleImage.setOnClickListener(new BindDeviceIdleClickListener(this));
		}
	}
	
	private void checkBindState() {
		// showUnbound runs only when nothing is bound and checkBluetooth returns true. The
		// receivers are registered whatever the result, which onDestroy depends on.
		if(UserPrefs.boundDevice.equals("") && app.checkBluetooth(this)) {
			showUnbound();
		}
		registerDeviceReceiver();
		registerBluetoothReceiver();
	}

}
