/*
 * Runs the calorie target page of the personal settings flow: a seek bar picks a target between a
 * minimum and maximum derived from the profile, and three food counts follow it. Opened from main,
 * the activity's buttons re-test or scan for the bound device so the goal is sent to it and saved;
 * otherwise TargetNextClickListener and TargetPrevClickListener take the buttons. onStart
 * registers both BLE receivers and wires the buttons, and onStop unregisters the receivers. The
 * receivers, click listeners and timeout handler share state through the package-visible fields
 * app, progressDialog, device, deviceFound, handler and targetNumText.
 */
package com.zalnenex.pai.fragment;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zalnenex.pai.MyApplication;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.broadcastReceiver.BLEOnAndOffReceiver;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.util.BodyCalculator;

public class SetTargetFragment extends Fragment implements OnSeekBarChangeListener{
	
	/**
	 * Set in onStart, so the listeners and receivers that call app.bleService rely on onStart
	 * having run first.
	 */
	MyApplication app;
	private View rootView;
	
	/**
	 * Holds the current target as text; the seek bar, the receivers and loadTargetValues all read
	 * it back with parseInt.
	 */
	TextView targetNumText;
	
	private Button backButton;
	private TextView muttonNumText;
	private TextView hamburgerNumText;
	private TextView bearNumText;
	private TextView muttonContentText;
	private TextView hamburgerContentText;
	private TextView bearContentText;
	private ImageView muttonImage;
	private ImageView hamburgerImage;
	private ImageView bearImage;
	private TextView setTargetText;
	private TextView calorieChText;
	private TextView calorieUnitText;
	private SeekBar calorieSeekBar;
	private float dpUnit;
	private RelativeLayout topLayout;
	/**
	 * These defaults only size the seek bar in initSeekBar; loadTargetValues replaces both with
	 * the range from computeBodyMetrics.
	 */
	private int minCalorie =100;
	private int maxCalorie =600;
	/**
	 * Created in initViews and shown by StartScanClickListener; the receivers, the timeout handler
	 * and onDestroy dismiss it.
	 */
	ProgressDialog progressDialog; 
	/**
	 * The bound device as seen in onDeviceFound; later used to send the goal and to disconnect.
	 */
	BluetoothDevice device;
	/**
	 * Carries message 2, the scan timeout that StartScanClickListener posts and SetTargetBleReceiver
	 * cancels.
	 */
	Handler handler = new ConnectTimeoutHandler(this);
	/**
	 * True once the bound device has been seen in the current scan; reset before each scan and on
	 * disconnect.
	 */
	boolean deviceFound = false;
	private float stepWidth;
	/**
	 * Both receivers are built with the fragment and registered in onStart, so they can reach its
	 * fields as soon as broadcasts arrive.
	 */
	private BLEReceiver bleReceiver = new SetTargetBleReceiver(this);
	private BLEOnAndOffReceiver stateReceiver = new SetTargetBleOnOffReceiver(this);
	
	/**
	 * Persists the profile held in PersonalSetActivity. Callers must set
	 * PersonalSetActivity.target first, since that value is written here.
	 */
	final void saveSettings() {
		// The same five values go to the database and to the in-memory UserPrefs, so UserPrefs
		// matches what was saved.
		UserDao userDao = new UserDao();
		userDao.saveUserProfile(getActivity(), UserPrefs.userId,
				PersonalSetActivity.gender,
				PersonalSetActivity.height, 
				PersonalSetActivity.weight,
				PersonalSetActivity.birthYear, 
				PersonalSetActivity.target);	
		UserPrefs.gender=PersonalSetActivity.gender;
		UserPrefs.height=PersonalSetActivity.height;
		UserPrefs.weight=PersonalSetActivity.weight;
		UserPrefs.birthYear=PersonalSetActivity.birthYear;
		UserPrefs.target=PersonalSetActivity.target;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_set_target, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first because initSeekBar and loadTargetValues use the views it
		// finds; initSeekBar also attaches the listener, so later progress changes reach
		// onProgressChanged.
		initViews();
		initSeekBar();
		
		loadTargetValues();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// app must be set before any click or broadcast reaches the listeners, which call
		// app.bleService.
		app = (MyApplication)getActivity().getApplication();
		registerBleReceiver();
		registerStateReceiver();
		// fromMain chooses the mode: from main the top layout shows and the activity's buttons
		// become re-test and save; otherwise the set-target text shows and the buttons step
		// through the flow.
		if(PersonalSetActivity.instance.fromMain){
			setTargetText.setVisibility(View.INVISIBLE);
			topLayout.setVisibility(View.VISIBLE);
			// These are the activity's shared buttons, distinct from this fragment's own
			// backButton, which always closes the activity.
			PersonalSetActivity.instance.backButton.setText(R.string.re_test);
			PersonalSetActivity.instance.nextButton.setText(R.string.save);
			PersonalSetActivity.instance.nextButton.setOnClickListener(new StartScanClickListener(this));
			PersonalSetActivity.instance.backButton.setOnClickListener(new RetestClickListener(this));
		}else{
			setTargetText.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.INVISIBLE);
			PersonalSetActivity.instance.nextButton.setText(R.string.next);
			PersonalSetActivity.instance.nextButton.setOnClickListener(new TargetNextClickListener(this));
			PersonalSetActivity.instance.backButton.setOnClickListener(new TargetPrevClickListener(this));
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Each receiver is registered once in onStart(), so each is unregistered once here.
		// Unregistering one that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(stateReceiver);
		getActivity().unregisterReceiver(bleReceiver);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// progressDialog is only null if onActivityCreated never ran, since initViews creates it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	private void registerStateReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		getActivity().registerReceiver(stateReceiver, filter);
	}
	
	private void registerBleReceiver() {
		// The receiver hears all ten app actions; SetTargetBleReceiver overrides only the
		// callbacks this page needs.
		final IntentFilter filter = new IntentFilter();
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
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The bar runs from 0 to maxCalorie - minCalorie, so the shown target is minCalorie plus
		// progress; for example minimum 200 and progress 150 show 350.
		targetNumText.setText(minCalorie+progress+"");
		updateNumberTexts(minCalorie+progress);
		// the thumb and track change with the third of the range the progress is in
		int oneThirdValue = (maxCalorie - minCalorie) / 3;
		// With the defaults 100 and 600, oneThirdValue is 500 / 3 = 166, so progress 0 to 165 uses
		// the left drawables, 166 to 331 the middle ones and 332 to 500 the right ones.
		if (progress >= 0 && progress < oneThirdValue) {
			calorieSeekBar.setThumb(getResources().getDrawable(R.drawable.fire_left));
			// The current bounds are kept and applied to the new track drawable so it is drawn in
			// the same area as the old one.
			Rect bounds = calorieSeekBar.getProgressDrawable().getBounds();
			calorieSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg1));
			calorieSeekBar.getProgressDrawable().setBounds(bounds);
		} else if (progress >= oneThirdValue && progress < oneThirdValue*2) {
			calorieSeekBar.setThumb(getResources().getDrawable(R.drawable.fire_middle));
			Rect bounds = calorieSeekBar.getProgressDrawable().getBounds();
			calorieSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg2));
			calorieSeekBar.getProgressDrawable().setBounds(bounds);
		} else if (progress >= oneThirdValue*2) {
			calorieSeekBar.setThumb(getResources().getDrawable(R.drawable.fire_right));
			Rect bounds = calorieSeekBar.getProgressDrawable().getBounds();
			calorieSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg3));
			calorieSeekBar.getProgressDrawable().setBounds(bounds);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	private void initViews() {
		// Runs first so progressDialog exists before any listener can show it.
		initProgressDialog();
		topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
		backButton = (Button) rootView.findViewById(R.id.back_btn);
		calorieChText = (TextView) rootView.findViewById(R.id.calurie_ch);
		calorieUnitText = (TextView) rootView.findViewById(R.id.calurie_unit);
		// When the app-wide hideUnit flag is set, the unit label takes no space.
		if(MyApplication.hideUnit){
			calorieUnitText.setVisibility(View.GONE);
		}
		muttonNumText = (TextView) rootView.findViewById(R.id.mutton_num_text);
		hamburgerNumText = (TextView) rootView.findViewById(R.id.hamburg_num_text);
		bearNumText = (TextView) rootView.findViewById(R.id.bear_num_text);
		muttonContentText = (TextView) rootView.findViewById(R.id.mutton_content_text);
		hamburgerContentText = (TextView) rootView.findViewById(R.id.hamburger_content_text);
		bearContentText = (TextView) rootView.findViewById(R.id.bear_content_text);
		
		muttonImage = (ImageView) rootView.findViewById(R.id.kao_chuan_imageview);
		hamburgerImage = (ImageView) rootView.findViewById(R.id.humburger_imageview);
		bearImage = (ImageView) rootView.findViewById(R.id.bear_imageview);
		
		// Gender "0" picks the first set of three foods and images, any other value the second;
		// updateNumberTexts makes the same choice, so labels and counts match.
		if(PersonalSetActivity.gender.equals("0"))
		{
			muttonContentText.setText(R.string.BBQ);
			hamburgerContentText.setText(R.string.Hamburger);
			bearContentText.setText(R.string.Bear);
			muttonImage.setBackgroundResource(R.drawable.target_kao_chuan);
			hamburgerImage.setBackgroundResource(R.drawable.target_humburger);
			bearImage.setBackgroundResource(R.drawable.target_bear);
		}
		else
		{
			muttonContentText.setText(R.string.ice_cream);
			hamburgerContentText.setText(R.string.cake);
			bearContentText.setText(R.string.lollipop);
			muttonImage.setBackgroundResource(R.drawable.target_icecream);
			hamburgerImage.setBackgroundResource(R.drawable.target_cake);
			bearImage.setBackgroundResource(R.drawable.target_lolly);
		}
		
		setTargetText = (TextView) rootView.findViewById(R.id.set_target_text);
		// The fragment's own back button always closes the activity, unlike the activity's back
		// button wired in onStart.
		backButton.setOnClickListener(new SetTargetCloseClickListener(this));
		targetNumText = (TextView) rootView.findViewById(R.id.target_num_text);
		Typeface fontFace =Typeface.createFromAsset(getActivity().getAssets(), "fonts/number.ttf");
		targetNumText.setTypeface(fontFace);
	}
	
	private void initSeekBar() {
		dpUnit = getResources().getDimension(R.dimen.dp);
		stepWidth=dpUnit*25;
		calorieSeekBar=(SeekBar) rootView.findViewById(R.id.caloriesSeekbar);
		// Sized from the default 100 to 600 range until loadTargetValues replaces it.
		calorieSeekBar.setMax(maxCalorie-minCalorie);
		// Starts with the middle drawables; onProgressChanged swaps them once the progress moves
		// into another third.
		calorieSeekBar.setThumb(getResources().getDrawable(R.drawable.fire_middle));
		calorieSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg2));
		calorieSeekBar.setOnSeekBarChangeListener(this);
	}
	
	private void loadTargetValues() {
		// caculate calories		
		 int[] results=BodyCalculator.computeBodyMetrics(PersonalSetActivity.gender, 
				Integer.parseInt(PersonalSetActivity.birthYear),
				Integer.parseInt(PersonalSetActivity.height), 
				Integer.parseInt(PersonalSetActivity.weight));
		minCalorie=results[0];
		maxCalorie=results[1];
		calorieSeekBar.setMax(maxCalorie - minCalorie);
		// From main with a saved target, the bar is placed at target minus minimum; otherwise, and
		// always in the first-time flow, at the midpoint. For example min 200 and max 500 give
		// progress (500 - 200) / 2 = 150 and text 350.
		if(PersonalSetActivity.instance.fromMain){
			if(!PersonalSetActivity.target.equals("")){
				targetNumText.setText(PersonalSetActivity.target);
				calorieSeekBar.setProgress(Integer.parseInt(PersonalSetActivity.target)-results[0]);
			}else{
				targetNumText.setText(results[0]+(maxCalorie - minCalorie)/2+"");
				calorieSeekBar.setProgress((maxCalorie - minCalorie)/2);
			}
		}else{
			targetNumText.setText(results[0]+(maxCalorie - minCalorie)/2+"");
			calorieSeekBar.setProgress((maxCalorie - minCalorie)/2);
		}
		// The counts are refreshed here directly because onProgressChanged does not run if
		// setProgress leaves the progress unchanged.
		updateNumberTexts(Integer.parseInt(targetNumText.getText().toString()));
	}
	
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getResources().getString(R.string.connecting));
		progressDialog.setIndeterminate(true);
		// Cancelable, so back dismisses it; no cancel listener is set, so a running scan and its
		// timeout carry on.
		progressDialog.setCancelable(true);
	}
	
	private void updateNumberTexts(int calories) {
		float[] numbers={0.0f,0.0f,0.0f};
		if(PersonalSetActivity.gender.equals("0"))
		{
			// computeRatios gets true for gender "0" and false otherwise, matching the foods
			// chosen in initViews; its three results fill the three count texts in order.
			numbers=BodyCalculator.computeRatios(calories,true);
		}
		else
		{
			numbers=BodyCalculator.computeRatios(calories,false);
		}
		muttonNumText.setText(numbers[0]+"");
		hamburgerNumText.setText(numbers[1]+"");
		bearNumText.setText(numbers[2]+"");
	}
}
