/*
 * Opens BindDeviceActivity with the saved user and a target of 250, then drives its bind circle
 * and unbind button with a KuQiBand powered on or not. It checks the bind text,
 * UserPrefs.boundDevice, the plan and sleep hour written to the band, the circle animation and the
 * Bluetooth LE scan callbacks.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.KuQiBand;

/**
 * "My device": binding and unbinding the band outside the wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {
	private BindDeviceActivity activity;

	@Before
	public void openMyDevice() {
		UserPrefs.loadUser(Phone.app());
		// The target sets the plan written to the band: 36 × 250 = 9000, as asserted after
		// binding.
		UserPrefs.target = "250";
		activity = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
	}

	private String bindText() {
		return ((TextView) activity.findViewById(R.id.bind_text)).getText().toString();
	}

	@Test
	public void bindsAndUnbindsTheBand() {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:02");
		band.powerOn();
		activity.findViewById(R.id.bind_circle_img).performClick();
		// One second of looper time lets the scan find the powered-on band and complete the bind.
		Phone.waitSeconds(1);
		assertEquals("Linked successfully", bindText());
		assertEquals(band.getAddress(), UserPrefs.boundDevice);
		assertEquals(36 * 250, band.plan);
		assertEquals(22, band.sleepHour);

		activity.findViewById(R.id.remove_bind_btn).performClick();
		assertEquals("Tap the circle to link your PAI", bindText());
		// Unbinding leaves an empty string in boundDevice, not null.
		assertEquals("", UserPrefs.boundDevice);
	}

	@Test
	public void bluetoothOffStopsTheSearch() {
		// No band is powered on in this test, so the search is still running when Bluetooth goes
		// off.
		activity.findViewById(R.id.bind_circle_img).performClick();
		AnimationDrawable circle = (AnimationDrawable) activity.findViewById(R.id.bind_circle_img).getBackground();
		assertTrue(circle.isRunning());
		Phone.switchBluetooth(false);
		// Switching Bluetooth off must drop every LE scan callback and stop the circle animation.
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		assertFalse(circle.isRunning());
		Phone.switchBluetooth(true);
		// With Bluetooth back on, the screen shows its prompt again rather than resuming the
		// search.
		assertEquals("Tap the circle to link your PAI", bindText());
	}
}
