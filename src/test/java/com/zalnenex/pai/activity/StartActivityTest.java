/*
 * Checks where StartActivity sends the user on launch, with a local PaiServer running for each
 * test. screenAfterStart builds the activity, waits until it finishes and returns the next
 * activity it started. A fresh install opens the wizard, while a saved user with the used flag
 * opens the main screen carrying that user's id.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PaiServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private PaiServer server;

	@Before
	public void startServer() {
		server = Phone.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Intent screenAfterStart() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Phone.waitUntil(() -> start.isFinishing());
		assertTrue(start.isFinishing());
		return Phone.nextStartedActivity();
	}

	@Test
	public void freshInstallOpensTheWizard() {
		Intent next = screenAfterStart();
		assertEquals(PersonalSetActivity.class.getName(), next.getComponent().getClassName());
		// The wizard is not marked as opened from the main screen.
		assertEquals(false, next.hasExtra("is_from_main"));
	}

	@Test
	public void laterStartsOpenTheMainScreenForTheStoredUser() {
		Context app = Phone.app();
		// Both the saved user and markHaveUsed are set, so this launch is not a fresh install.
		UserPrefs.saveUser(app, "7", "Ann", "", 1);
		UserPrefs.markHaveUsed(app);
		Intent next = screenAfterStart();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("uid"));
	}
}
