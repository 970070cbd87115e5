/*
 * Robolectric tests of the Water tab with the local clock set to 13:00. Phone.setLocalHour returns
 * the previous default zone, which is restored after each test. openWater builds the main
 * activity, opens the tab and keeps its root view. cup returns the reminder item behind a cup row,
 * skipping header views. With the reminder off only the setup prompt shows. With it on, the cups
 * of the day are listed, and a tap records a drink on the cup for the current time.
 */
package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.ReminderItem;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.DrinkRecordDao;
import com.zalnenex.pai.util.DateUtils;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Water tab: the cups of the day and the drinks taken.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterRecordFragmentTest {
	private TimeZone zone;
	private View tab;

	@Before
	public void noon() {
		// At 13:00 the drink recorded below lands on cup 3, the one with the noon icon.
		zone = Phone.setLocalHour(13);
		UserPrefs.saveUser(Phone.app(), "5", "Annie", "", 1);
	}

	@After
	public void restoreZone() {
		// The default TimeZone is shared by the whole JVM, so leaving it changed would shift the
		// dates seen by later tests.
		TimeZone.setDefault(zone);
	}

	private void openWater() {
		WXEntryActivity main = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		main.findViewById(R.id.tab_water).performClick();
		Phone.idle();
		tab = Phone.fragment(main, WaterRecordFragment.class).getView();
	}

	private ReminderItem cup(int index) {
		ListView list = (ListView) tab.findViewById(R.id.water_recorder_list);
		// Adapter positions count the header views first, so cup 0 is at position headerCount.
		return (ReminderItem) list.getAdapter().getItem(index + list.getHeaderViewsCount());
	}

	@Test
	public void withTheReminderOffOnlyThePromptShows() {
		openWater();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.to_set_remind_text).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.water_recorder_list).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.water_recorder_anim_layout).getVisibility());
	}

	@Test
	public void aDrinkMarksItsCup() {
		// A 7200-second (two-hour) interval gives cups at 7:00, 9:00 … 21:00, which makes eight
		// cups.
		UserPrefs.saveDrinkRemind(Phone.app(), 7200, "9:00");
		openWater();
		ListView list = (ListView) tab.findViewById(R.id.water_recorder_list);
		// Header and footer rows are subtracted so that only cups are counted.
		assertEquals(8, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("7:00", cup(0).time);
		assertEquals("21:00", cup(7).time);
		assertEquals("Start the day with a glass of water.", cup(0).message);

		// Tapping the still drink image records the current time. It is shown, stored for user 5
		// under today's date, and placed on cup 3.
		tab.findViewById(R.id.gif_view_not).performClick();
		String now = DateUtils.getCurrentTime();
		assertEquals(now, ((TextView) tab.findViewById(R.id.water_record_time_text)).getText().toString());
		assertEquals(now, DrinkRecordDao.queryDrinkTimes(Phone.app(), "5", DateUtils.getCurrentDate()).get(0));
		assertTrue(cup(3).enabled);
		assertEquals(now, cup(3).time);
		assertEquals(R.drawable.noon_enable, cup(3).iconRes);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.gif_view).getVisibility());
	}
}
