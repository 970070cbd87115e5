/*
 * Drives the device-binding page of the setup flow hosted by PersonalSetActivity. It shows whether
 * a device is bound, starts BLE scans through the application's service, and listens for scan,
 * connection and adapter broadcasts through two receivers. onActivityCreated binds the views.
 * onStart saves the profile, rewires the host's next and back buttons, fetches the application
 * object and registers both receivers. onStop unregisters them, and onDestroyView stops scanning.
 * startScan posts message 2 to BindDeviceHandler, which ends the scan and returns to the link
 * prompt unless the message is removed first.
 */
package com.zalnenex.pai.fragment;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.UserDao;

public class BindDeviceFragment extends Fragment {
	private View rootView;
	/**
	 * Taken from the circle image's background in initViews; BindDeviceHandler stops it only when
	 * isRunning reports true.
	 */
	AnimationDrawable circleAnimation;
	private TextView bindTextView;
	private Button removeBindButton;
	private ImageView circleImageView;
	/**
	 * Both receivers are created along with the fragment, so onStart and onStop always register
	 * and unregister the same instances.
	 */
	private BLEOnAndOffReceiver bluetoothStateReceiver = new BindDeviceBleOnOffReceiver(this);
	private BLEReceiver deviceReceiver = new BindDeviceBleReceiver(this);
	MyApplication app;
	/**
	 * Never assigned in this class; each use here, and in the timeout handler, checks it for null
	 * before disconnecting or closing.
	 */
	BluetoothDevice boundDevice;
	/**
	 * Set up in initViews as an indeterminate spinner that the back key cannot dismiss.
	 */
	ProgressDialog connectingDialog;
	/**
	 * Message 2 is the scan timeout. startScan posts it, and onDestroyView removes it before it can
	 * fire.
	 */
	Handler timeoutHandler = new BindDeviceHandler(this);
	/**
	 * Reset to false each time startScan begins a new scan.
	 */
	boolean connecting = false;

	/**
	 * It refreshes the prompt, starts the service scan and the ring animation, then arms the
	 * timeout. It dereferences app, so it needs onStart to have run. Two calls queue two timeout
	 * messages, and removeMessages(2) clears both.
	 */
	final void startScan() {
		connecting = false;
		updateBindState();
		app.bleService.setScanning(true);
		circleAnimation.start();
		// 10s时到扫描超时
		timeoutHandler.sendEmptyMessageDelayed(2, 10000);
	}

	private void setRemoveClickListener() {
		removeBindButton.setOnClickListener(new BindDeviceRemoveClickListener(this));
	}

	/**
	 * Falls back to the unbound state: the saved device is cleared in UserPrefs and the remove
	 * button is hidden. The circle's tap handler switches to ConnectClickListener in place of the
	 * idle listener.
	 */
	final void showLinkPrompt() {
		UserPrefs.clearBoundDevice(getActivity());
		removeBindButton.setVisibility(View.INVISIBLE);
		bindTextView.setText(R.string.tap_to_link);
		circleImageView.setOnClickListener(new ConnectClickListener(this));
	}

	/**
	 * Writes the five profile values held in PersonalSetActivity's static fields to the database
	 * for UserPrefs.userId. It then copies the same values into UserPrefs so memory and storage
	 * agree.
	 */
	private void syncDeviceConfig() {
		UserDao dao = new UserDao();
		dao.saveUserProfile(getActivity(), UserPrefs.userId, PersonalSetActivity.gender, PersonalSetActivity.height,
				PersonalSetActivity.weight, PersonalSetActivity.birthYear, PersonalSetActivity.target);
		UserPrefs.gender = PersonalSetActivity.gender;
		UserPrefs.height = PersonalSetActivity.height;
		UserPrefs.weight = PersonalSetActivity.weight;
		UserPrefs.birthYear = PersonalSetActivity.birthYear;
		UserPrefs.target = PersonalSetActivity.target;
	}

	private void registerStateReceiver() {
		IntentFilter stateFilter = new IntentFilter();
		// System broadcast sent when the adapter turns on or off.
		stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		getActivity().registerReceiver(bluetoothStateReceiver, stateFilter);
	}

	private void registerDeviceReceiver() {
		// 注册蓝牙连接监听器，包括设备发现监听
		IntentFilter filter = new IntentFilter();
		// Custom action strings, so only broadcasts sent with exactly these names reach
		// deviceReceiver.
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
		// Every receiver registered here must be unregistered in onStop. Unregistering one that was
		// never registered throws IllegalArgumentException.
		getActivity().registerReceiver(deviceReceiver, filter);
	}

	/**
	 * Redraws the prompt from UserPrefs.boundDevice, which must be non-null for the equals call.
	 * An empty value shows put_pai_here with no remove button; any other value shows
	 * link_successfully with the button. Both branches keep the idle listener.
	 */
	private void updateBindState() {
		// 没有绑定的手机
		if (UserPrefs.boundDevice.equals("")) {
			removeBindButton.setVisibility(View.INVISIBLE);
			bindTextView.setText(R.string.put_pai_here);
			circleImageView.setOnClickListener(new BindDeviceIdleClickListener(this));
		} else {
			removeBindButton.setVisibility(View.VISIBLE);
			bindTextView.setText(R.string.link_successfully);
			circleImageView.setOnClickListener(new BindDeviceIdleClickListener(this));
		}
	}

	/**
	 * Must run after onCreateView, since every lookup goes through rootView. The circle's
	 * background must be an AnimationDrawable or the cast throws.
	 */
	private void initViews() {
		PersonalSetActivity.instance.nextButton.setText(R.string.pass);
		circleImageView = (ImageView) rootView.findViewById(R.id.bind_circle_img);
		bindTextView = (TextView) rootView.findViewById(R.id.bind_text);
		removeBindButton = (Button) rootView.findViewById(R.id.remove_bind_btn);
		circleAnimation = (AnimationDrawable) circleImageView.getBackground();

		// 没有绑定的手机
		if (UserPrefs.boundDevice.equals("")) {
			removeBindButton.setVisibility(View.INVISIBLE);
			bindTextView.setText(R.string.tap_to_link);
			circleImageView.setOnClickListener(new BindDeviceIdleClickListener(this));
		} else {
			removeBindButton.setVisibility(View.VISIBLE);
			bindTextView.setText(R.string.link_successfully);
			circleImageView.setOnClickListener(new BindDeviceIdleClickListener(this));
		}

		connectingDialog = new ProgressDialog(getActivity());
		connectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		connectingDialog.setMessage(getResources().getString(R.string.connecting));
		connectingDialog.setIndeterminate(true);
		connectingDialog.setCancelable(false);
	}

	/**
	 * Restores the remove button and success text and records the last sync time in UserPrefs.
	 */
	protected void showLinkSuccess() {
		removeBindButton.setVisibility(View.VISIBLE);
		bindTextView.setText(R.string.link_successfully);
		// 绑定成功后，按钮文字改为“Finish”
		PersonalSetActivity.instance.nextButton.setText(R.string.finish);
		UserPrefs.saveLastSynchTime(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not resolved against the
		// container.
		rootView = inflater.inflate(R.layout.fragment_set_bind_device, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews has to come first because setRemoveClickListener uses removeBindButton.
		initViews();
		setRemoveClickListener();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the current PersonalSetActivity values are saved each time this
		// page starts.
		syncDeviceConfig();
		// The host's shared buttons are rebound here so that, while this page is shown, they use
		// this page's listeners.
		PersonalSetActivity.instance.nextButton.setOnClickListener(new SetupFinishClickListener(this));
		PersonalSetActivity.instance.backButton.setOnClickListener(new BindDevicePrevClickListener(this));
		// app is assigned only here. onStop, onDestroyView and BindDeviceHandler dereference it, so
		// they rely on this method having run.
		app = (MyApplication) getActivity().getApplication();
		// 尚未绑定设备时显示连接提示
		if (UserPrefs.boundDevice == null || UserPrefs.boundDevice.equals("")) {
			// When checkBluetooth returns false, the view keeps the state chosen in initViews.
			if (app.checkBluetooth(getActivity())) {
				showLinkPrompt();
			}
		}
		registerDeviceReceiver();
		registerStateReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the registrations in onStart. Both receivers must be registered at this point.
		getActivity().unregisterReceiver(deviceReceiver);
		getActivity().unregisterReceiver(bluetoothStateReceiver);
		// 如果当前有已连接的设备
		if (app.bleService != null && boundDevice != null) {
			app.bleService.close();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The handler works on the views and animation, so a timeout that fired after the view is
		// gone would touch views that no longer exist.
		timeoutHandler.removeMessages(2);
		if (app.bleService != null) {
			// 取消扫描
			app.bleService.setScanning(false);
			if (boundDevice != null) {
				app.bleService.disconnect(boundDevice);
			}
		}
	}
}
