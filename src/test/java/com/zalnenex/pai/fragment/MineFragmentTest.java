package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.BindDeviceActivity;
import com.zalnenex.pai.activity.DrinkRemindActivity;
import com.zalnenex.pai.activity.MyInfoActivity;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.KuQiBand;

/**
 * The Mine tab: the profile rows and the sleep time sent to the band.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	private WXEntryActivity main;

	private MineFragment openMine() {
		// Runs before the activity is built, so values a test saved with UserPrefs beforehand are
		// in place when the tab is first shown.
		UserPrefs.loadUser(Phone.app());
		main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		main.findViewById(R.id.tab_mine).performClick();
		// Without this the tab switch may not have finished, and the fragment lookup below could
		// miss.
		Phone.idle();
		return Phone.fragment(main, MineFragment.class);
	}

	private String text(MineFragment mine, int id) {
		return ((TextView) mine.getView().findViewById(id)).getText().toString();
	}

	private String tapAndGetScreen(MineFragment mine, int id) {
		mine.getView().findViewById(id).performClick();
		Intent intent = Phone.nextStartedActivity();
		// The extra defaults to false, so most rows give the bare class name. The target row
		// gives, for example, "…PersonalSetActivity from main".
		return intent.getComponent().getClassName() + (intent.getBooleanExtra("is_from_main", false) ? " from main" : "");
	}

	@Test
	public void rowsShowTheProfileAndOpenTheirScreens() {
		MineFragment mine = openMine();
		// Nothing was saved in this test, so these are the defaults: Visitor, Unlinked, OFF and
		// 22:30.
		assertEquals("Visitor", text(mine, R.id.user_name_text));
		assertEquals("Unlinked", text(mine, R.id.fragment_5_my_device_text));
		assertEquals("OFF", text(mine, R.id.drink_open_text));
		assertEquals("22:30", text(mine, R.id.sleep_text));
		assertEquals(MyInfoActivity.class.getName(), tapAndGetScreen(mine, R.id.user_layout));
		assertEquals(PersonalSetActivity.class.getName() + " from main", tapAndGetScreen(mine, R.id.fragment_5_target_layout));
		assertEquals(DrinkRemindActivity.class.getName(), tapAndGetScreen(mine, R.id.fragment_5_drink_set_layout));
		assertEquals(BindDeviceActivity.class.getName(), tapAndGetScreen(mine, R.id.fragment_5_my_device));
	}

	@Test
	public void aSignedInUserWithABandAndAReminder() {
		// User "5" named Annie, a bound address and a reminder of 7200 with "9:00" are saved
		// before opening, which turns the rows into Annie, Linked and ON.
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
		UserPrefs.saveBoundDevice(Phone.app(), "C0:FF:EE:00:00:05");
		UserPrefs.saveDrinkRemind(Phone.app(), 7200, "9:00");
		MineFragment mine = openMine();
		assertEquals("Annie", text(mine, R.id.user_name_text));
		assertEquals("Linked", text(mine, R.id.fragment_5_my_device_text));
		assertEquals("ON", text(mine, R.id.drink_open_text));
	}

	@Test
	public void theChosenSleepTimeIsSetOnTheBand() {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:06");
		band.powerOn();
		UserPrefs.saveBoundDevice(Phone.app(), band.getAddress());
		MineFragment mine = openMine();
		// Bluetooth off and on again while the tab is open
		Phone.switchBluetooth(false);
		Phone.switchBluetooth(true);
		mine.getView().findViewById(R.id.fragment_5_sleep_time_layout).performClick();
		// The popup and its pickers exist only after the row tap, so the picker lookups below need
		// it open.
		assertTrue(mine.sleepPopup.isShowing());
		((NumberPicker) mine.sleepPopup.getContentView().findViewById(R.id.sleep_hour_picker)).setValue(23);
		((NumberPicker) mine.sleepPopup.getContentView().findViewById(R.id.sleep_minute_picker)).setValue(5);
		mine.sleepPopup.getContentView().findViewById(R.id.sleep_time_confirm).performClick();
		// Sending to the band is not immediate, so one second passes before sleepHour and
		// sleepMinute are read.
		Phone.waitSeconds(1);
		assertEquals(23, band.sleepHour);
		assertEquals(5, band.sleepMinute);
		// The minute is padded to two digits: hour 23 and minute 5 show as "23:05".
		assertEquals("23:05", text(mine, R.id.sleep_text));
		assertEquals("23:05", UserPrefs.getSleepTime(Phone.app()));
		assertFalse(mine.sleepPopup.isShowing());
		assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sleepTimeNeedsABoundBand() {
		// No bound address is saved in this test, so confirming must stop with the link-first
		// toast.
		MineFragment mine = openMine();
		mine.getView().findViewById(R.id.fragment_5_sleep_time_layout).performClick();
		mine.sleepPopup.getContentView().findViewById(R.id.sleep_time_confirm).performClick();
		assertEquals("Link your PAI first to use this", ShadowToast.getTextOfLatestToast());
	}
}
