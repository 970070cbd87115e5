/*
 * Binds a powered-on KuQiBand, then opens DrinkRemindActivity, toggles the reminder, optionally
 * picks an interval row and saves. The tests check the interval written to the band and to
 * UserPrefs, the repeating RTC_WAKEUP alarm, and whether firing it posts a notification at the
 * local hour set with Phone.setLocalHour. The default time zone is saved before each test and
 * restored after it.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import standin.KuQiBand;

/**
 * The drink reminder: set on the band, then an alarm every interval that posts a notification by
 * day.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkRemindActivityTest {
	private TimeZone zone;
	private KuQiBand band;
	private DrinkRemindActivity activity;

	@Before
	public void bindBand() {
		// Saved before any test moves the clock with setLocalHour, then restored in restoreZone.
		zone = TimeZone.getDefault();
		band = new KuQiBand("C0:FF:EE:00:00:07");
		band.powerOn();
		UserPrefs.saveBoundDevice(Phone.app(), band.getAddress());
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Each call builds a new activity. toggle clicks the switch row once, and intervalRow 0 keeps
	 * the screen's default interval (7200 s, as the night test asserts). The second of looper time
	 * after saving lets the band answer.
	 */
	private void openAndSave(boolean toggle, int intervalRow) {
		activity = Robolectric.buildActivity(DrinkRemindActivity.class).setup().get();
		if (toggle) {
			activity.findViewById(R.id.drink_set_switch_layout).performClick();
		}
		if (intervalRow != 0) {
			activity.findViewById(intervalRow).performClick();
		}
		activity.findViewById(R.id.drink_set_save_text).performClick();
		Phone.waitSeconds(1);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE));
	}

	private NotificationManager notifications() {
		return (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void reminderOnSetsTheBandAndARepeatingAlarm() {
		openAndSave(true, R.id.four_hour_layout);
		// The four-hour row gives 4 × 3600 = 14400 s to the band and to prefs, and the alarm
		// repeats every 14400 × 1000 ms.
		assertEquals(14400, band.drinkInterval);
		assertEquals(14400, UserPrefs.getDrinkRemind(Phone.app()));
		assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(14400 * 1000L, alarm.interval);

		// At 13:00 the fired alarm posts notification 0.
		Phone.setLocalHour(13);
		alarms().fireAlarm(alarm);
		Phone.idle();
		Notification notification = shadowOf(notifications()).getNotification(0);
		assertEquals("休息一下，喝点水吧！", shadowOf(notification).getContentText().toString());
		// The notification's content intent opens StartActivity.
		assertEquals(StartActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theAlarmStaysQuietAtNight() {
		openAndSave(true, 0);
		assertEquals(7200, band.drinkInterval);
		// At 23:00 the same alarm posts nothing.
		Phone.setLocalHour(23);
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		Phone.idle();
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void reminderOffClearsTheBandAndTheAlarm() {
		openAndSave(true, R.id.six_hour_layout);
		assertEquals(1, alarms().getScheduledAlarms().size());
		// Toggling a second time turns the reminder off, bringing the band, prefs and scheduled
		// alarms back to zero.
		openAndSave(true, 0);
		assertEquals(0, band.drinkInterval);
		assertEquals(0, UserPrefs.getDrinkRemind(Phone.app()));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void aBandOutOfReachIsNotFound() {
		// With the band off, the save waits out a 10 s search before the failure toast; nothing is
		// stored and no alarm is scheduled.
		band.powerOff();
		openAndSave(true, 0);
		Phone.waitSeconds(10);
		assertEquals("PAI is not found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserPrefs.getDrinkRemind(Phone.app()));
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
