package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private Intent screenAfterStart() throws InterruptedException {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Thread.sleep(2500);
		Phone.idle();
		assertTrue(start.isFinishing());
		return Phone.nextStartedActivity();
	}

	@Test
	public void freshInstallOpensTheWizard() throws Exception {
		Intent next = screenAfterStart();
		assertEquals(PersonalSetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(false, next.hasExtra("is_from_main"));
	}

	@Test
	public void laterStartsOpenTheMainScreenForTheStoredUser() throws Exception {
		Context app = Phone.app();
		UserPrefs.saveUser(app, "7", "Ann", "", 1);
		UserPrefs.markHaveUsed(app);
		Intent next = screenAfterStart();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("uid"));
	}
}
