/*
 * Shows the Mine tab: the user's name and head image, device link state, drink reminder state and
 * sleep time. It also runs the flow that writes a new sleep time to the bound device, shared with
 * helper classes through package-private fields. SleepTimeClickListener opens a popup whose choice
 * reaches onSleepTimeChosen, which starts a scan and posts a 10 second timeout. MineBleReceiver
 * connects when the bound device is found, sends the time and, on confirmation, saves it and
 * cancels the timeout; TimeoutHandler ends an unanswered attempt. Receivers are registered in
 * onStart and unregistered in onStop.
 */
package com.zalnenex.pai.fragment;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.View.SleepTimeCallback;
import com.zalnenex.pai.View.SleepTimePopup;
import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.BitmapUtils;
import com.zalnenex.pai.util.ImageOptions;

public class MineFragment extends Fragment implements SleepTimeCallback{
	MyApplication app;
	SleepTimePopup sleepPopup;
	// Basic elements of this fragment
	private View rootView;
	
	// Layouts
	private RelativeLayout userLayout;
	private RelativeLayout myDeviceLayout;
	private RelativeLayout targetLayout;
	RelativeLayout sleepTimeLayout;
	private RelativeLayout drinkSetLayout;

	// Text views, used for showing info, etc
	private TextView userNameText;
	private TextView myDeviceText;
	private TextView drinkOpenText;
	TextView sleepText;

	// User image view
	private ImageView userImage;
	private ImageView myInfoIndicator;
	
	private HeadImgReceiver headImgReceiver;
	// For set sleep time
	BluetoothDevice boundDevice;
	ProgressDialog connectDialog;
	/**
	 * Overwritten by each onSleepTimeChosen; the 22:30 start only matches the stored default.
	 */
	int sleepHour = 22;
	int sleepMinute = 30;
	private BLEOnAndOffReceiver bluetoothStateReceiver = new MineBleOnOffReceiver(this);
	/**
	 * A pending message 2 on this handler also serves as the "request in progress" flag that
	 * MineBleReceiver checks before connecting.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);
	/**
	 * Set when the bound device is matched during a request, so it connects only once. A new
	 * request or a disconnect clears it.
	 */
	boolean deviceFound = false;
	private BLEReceiver bleReceiver = new MineBleReceiver(this);
	

	// Update user info
	final void loadUserImage() {
		// userId is "" when nobody is signed in, which shows the default icon. userId must already
		// be non-null, as UserPrefs.loadUser makes it.
		if (!UserPrefs.userId.equals("")) {
			try {
				// userType 1 uses the head image file on external storage; other types load
				// userImage as a URL through ImageLoader.
				if (UserPrefs.userType != 1) {
					ImageLoader.getInstance().displayImage(UserPrefs.userImage, userImage, ImageOptions.userIconOptions());
				} else {
					// headImagePath is set in loadUserName, which onStart calls before this;
					// decodeFile gives null for a missing file, hence the default icon.
					Bitmap headBitmap = BitmapFactory.decodeFile(UserPrefs.headImagePath);
					if (headBitmap != null) {
						userImage.setImageBitmap(BitmapUtils.roundCorners(120, 120, headBitmap, 60));
					} else {
						Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
						userImage.setImageBitmap(BitmapUtils.roundCorners(120, 120, defaultImage, 60));
					}
				}
			} catch (Exception e) {
				// Any decode or display failure is only logged, leaving the previous image in
				// place.
				e.printStackTrace();
			}
		} else {
			Bitmap defaultBit = BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
			userImage.setImageBitmap(BitmapUtils.roundCorners(120, 120, defaultBit, 60));
		}
	}

	private void loadUserName() {
		if (UserPrefs.userId.equals("")) {
			userNameText.setText(R.string.visitor);
		} else {
			userNameText.setText(UserPrefs.userName);
			// For example, userId "42" gives imageDir + "42.jpg"; visitors keep any earlier path.
			UserPrefs.headImagePath = UserPrefs.imageDir + UserPrefs.userId + ".jpg";
		}
	}
	
	private void registerBluetoothReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
    	getActivity().registerReceiver(bluetoothStateReceiver, filter);
	}
	
	/**
	 * Ten actions share one receiver; MineBleReceiver overrides the found, connected,
	 * disconnected, communicating and sleep-time-set callbacks.
	 */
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
		getActivity().registerReceiver(bleReceiver, filter);
	}

	private void setClickListeners() {

		drinkSetLayout.setOnClickListener(new DrinkRemindClickListener(this));

		targetLayout.setOnClickListener(new PersonalSetClickListener(this));

		sleepTimeLayout.setOnClickListener(new SleepTimeClickListener(this));
		
		userLayout.setOnClickListener(new MyInfoClickListener(this));

		myDeviceLayout.setOnClickListener(new BindDeviceClickListener(this));
		
	}

	// Find the views within the layout
	private void findViews() {
		userLayout = (RelativeLayout) rootView.findViewById(R.id.user_layout);
		myDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_5_my_device);
		targetLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_5_target_layout);
		sleepTimeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_5_sleep_time_layout);
		drinkSetLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_5_drink_set_layout);
		userNameText = (TextView) rootView.findViewById(R.id.user_name_text);
		userImage = (ImageView) rootView.findViewById(R.id.user_img);
		myDeviceText = (TextView) rootView.findViewById(R.id.fragment_5_my_device_text);
		drinkOpenText = (TextView) rootView.findViewById(R.id.drink_open_text);
		sleepText = (TextView) rootView.findViewById(R.id.sleep_text);
		myInfoIndicator = (ImageView) rootView.findViewById(R.id.my_info_indicator);
		// INVISIBLE keeps the indicator's space in the layout; MyInfoClickListener ignores taps
		// under the same flag.
		if (MyApplication.myInfoDisabled) {
			myInfoIndicator.setVisibility(View.INVISIBLE);
		} else {
			myInfoIndicator.setVisibility(View.VISIBLE);
		}
		// Built once per view creation and reused by each sleep-time request; the receivers and
		// TimeoutHandler dismiss it. It is cancelable, so the back key also closes it.
		connectDialog = new ProgressDialog(getActivity());
		connectDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		connectDialog.setMessage(getResources().getString(R.string.connecting));
		connectDialog.setIndeterminate(true);
		connectDialog.setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_5, null);
		return rootView;
	}

	@Override
	public void onSleepTimeChosen(String hours, String minutes) {
		// Cleared first, so this request can match the device again even if the last request found
		// it.
		deviceFound = false;
		// With no bound address there is nothing to scan for, so the toast asks the user to link a
		// device first.
		if (UserPrefs.boundDevice == null || UserPrefs.boundDevice.equals("")) {
			Toast.makeText(getActivity(), R.string.link_your_PAI_first_to_more, Toast.LENGTH_SHORT).show();
		} else {
			// Popup strings such as "07" and "05" parse to 7 and 5; MineBleReceiver formats them
			// back to two digits when saving.
			sleepHour = Integer.parseInt(hours);
			sleepMinute = Integer.parseInt(minutes);
			// If Bluetooth is not ready, nothing more happens here; the parsed time stays in
			// sleepHour and sleepMinute.
			if (app.checkBluetooth(getActivity())) {
				// Scan for the bound device; message 2 reports a timeout after 10 seconds
				app.bleService.setScanning(true);
				connectDialog.show();
				timeoutHandler.sendEmptyMessageDelayed(2, 10000);
			} 
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		// Listeners are set after findViews, since they attach to the layouts it finds.
		setClickListeners();

	}

	@Override
	public void onStart() {
		super.onStart();
		// app is assigned first because the receivers registered next call owner.app in their
		// callbacks.
		app = ((MyApplication) getActivity().getApplication());
		// Every receiver registered here is unregistered in onStop(); keep the two paired, as
		// unregisterReceiver throws for a receiver that is not registered.
		registerDeviceReceiver();
		registerBluetoothReceiver();
		loadUserName();
		// A new receiver is created on each start, so onStop unregisters the instance registered
		// here.
		headImgReceiver = new HeadImgReceiver(this);
		IntentFilter headImgFilter = new IntentFilter();
		headImgFilter.addAction("com.zalnenex.pai.save_sdcard_head_img_finish");
		getActivity().registerReceiver(headImgReceiver, headImgFilter);
		loadUserImage();
		// boundDevice "" means no device is linked.
		if (UserPrefs.boundDevice.equals("")) {
			myDeviceText.setText(R.string.unlinked);
		} else {
			myDeviceText.setText(R.string.linked);
		}
		if (UserPrefs.getDrinkRemind(getActivity()) == 0){
			drinkOpenText.setText(R.string.OFF);
		} else {
			drinkOpenText.setText(R.string.ON);
		}
		sleepText.setText(UserPrefs.getSleepTime(getActivity()));
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(bleReceiver);
		getActivity().unregisterReceiver(bluetoothStateReceiver);
		getActivity().unregisterReceiver(headImgReceiver);
	}

}
