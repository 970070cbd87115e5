/*
 * A Robolectric test of how the main activity's title bar follows the tabs. The starting tab shows
 * "Today" in an enabled title with the right-hand text hidden. Daily shows its own disabled title
 * with the right-hand text visible. Going to Sports brings back the title text that was there
 * before Daily.
 */
package com.zalnenex.pai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalnenex.pai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void tabsSwitchTheTitleBar() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertEquals("Today", activity.topMiddleText.getText().toString());
		assertTrue(activity.topMiddleText.isEnabled());
		assertEquals(View.INVISIBLE, activity.topRightText.getVisibility());
		// Set by hand so the test can see whether this text comes back after the Daily tab
		// replaces it.
		activity.topMiddleText.setText("Yesterday");

		activity.findViewById(R.id.tab_daily).performClick();
		assertEquals("Daily", activity.topMiddleText.getText().toString());
		assertFalse(activity.topMiddleText.isEnabled());
		assertEquals(View.VISIBLE, activity.topRightText.getVisibility());

		activity.findViewById(R.id.tab_sports).performClick();
		// Sports shows the earlier "Yesterday", not a fresh "Today", so the text set before
		// switching tabs is kept.
		assertEquals("Yesterday", activity.topMiddleText.getText().toString());
		assertEquals(View.INVISIBLE, activity.topRightText.getVisibility());
	}
}
