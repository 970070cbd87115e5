package com.zalnenex.pai;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalnenex.pai.paiService.PaiService;

/**
 * The application: build-variant flags, the image loader and the band service, whose messages
 * BleBroadcastHandler turns into the com.zalnenex.pai.* broadcasts the screens listen for.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	public static boolean isEnglish;
	// Variant switches; the full build leaves them all false.
	public static boolean hidePersonalInfo;
	public static boolean myInfoDisabled;
	public static boolean hideUnit;
	public static boolean isFacebookVersion;
	/**
	 * The bound band service; null until the binding completes.
	 */
	public PaiService bleService;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		isEnglish = getResources().getConfiguration().locale.getLanguage().equals("en");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		bindService(new Intent(this, PaiService.class), new PaiServiceConnection(this), Context.BIND_AUTO_CREATE);
	}

	/**
	 * True when the adapter is present and on; otherwise asks the user to turn it on and returns
	 * false.
	 */
	public boolean checkBluetooth(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}
		if (!adapter.isEnabled()) {
			context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
			return false;
		}
		return true;
	}

	public void initBluetooth() {
		bleService.initialize();
	}
}
