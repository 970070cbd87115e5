package com.zalnenex.pai;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;

import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.paiService.PaiService;

import org.robolectric.Robolectric;

/**
 * MyApplication on a phone with Bluetooth on, whose bind request for PaiService Android answers
 * with the service's binder (Robolectric alone answers with null), started afresh for each test.
 * robolectric.properties names it.
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		// a new process: no profile cached by an earlier test
		UserPrefs.userId = UserPrefs.userName = UserPrefs.headImagePath = UserPrefs.userImage = null;
		UserPrefs.gender = UserPrefs.height = UserPrefs.boundDevice = null;
		UserPrefs.weight = UserPrefs.birthYear = UserPrefs.target = null;
		UserPrefs.userType = 0;
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		PaiService service = Robolectric.buildService(PaiService.class).get();
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, PaiService.class),
				service.onBind(null));
		super.onCreate();
	}
}
