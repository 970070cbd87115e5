/*
 * Robolectric tests of the calorie-target page of PersonalSetActivity, opened with is_from_main
 * set to true. openFromMain saves a bound address and a profile whose target is "300", builds the
 * activity and idles. page() fetches the fragment shown in personal_set_framelayout. Tapping next
 * sends the plan to the band first. The tests then check the toast and the saved target, both in
 * UserPrefs and after reloading it from UserDao.
 */
package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.KuQiBand;

/**
 * The calorie target set from the main screen is sent to the bound band before it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SetTargetFragmentTest {
	private PersonalSetActivity activity;

	private void openFromMain(String boundDevice) {
		UserPrefs.saveBoundDevice(Phone.app(), boundDevice);
		// The last field is the starting target "300". The not-found test checks that it stays at
		// this value.
		new UserDao().saveUserProfile(Phone.app(), "", "0", "175", "75", "1995", "300");
		activity = Robolectric.buildActivity(PersonalSetActivity.class,
				new Intent(Phone.app(), PersonalSetActivity.class).putExtra("is_from_main", true)).setup().get();
		Phone.idle();
	}

	private SetTargetFragment page() {
		return (SetTargetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.personal_set_framelayout);
	}

	@Test
	public void savedTargetReachesTheBandAndTheProfile() {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:03");
		band.powerOn();
		openFromMain(band.getAddress());
		// Opened from main, the next button reads "Save" instead of leading on to another page.
		assertEquals("Save", activity.nextButton.getText().toString());
		((SeekBar) page().getView().findViewById(R.id.caloriesSeekbar)).setProgress(89);
		activity.nextButton.performClick();
		Phone.waitSeconds(1);
		// The band gets 36 times the target: 36 × 350 = 12600. Progress 89 therefore gives a
		// target of 350.
		assertEquals(36 * 350, band.plan);
		assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("350", UserPrefs.target);
		// Reloading from the database shows that the target was stored, not only held in the
		// static UserPrefs field.
		new UserDao().loadUser(Phone.app(), "");
		assertEquals("350", UserPrefs.target);
	}

	@Test
	public void withoutABoundBandNothingIsSent() {
		openFromMain("");
		activity.nextButton.performClick();
		assertEquals("Link your PAI first", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bandOutOfReachIsNotFound() {
		openFromMain("C0:FF:EE:00:00:04");
		activity.nextButton.performClick();
		// No band is powered on at this address, so ten seconds pass for the search to give up.
		// The target must then still be "300".
		Phone.waitSeconds(10);
		assertEquals("PAI is not found", ShadowToast.getTextOfLatestToast());
		assertEquals("300", UserPrefs.target);
	}

	@Test
	public void retestGoesBackToTheSexPage() {
		openFromMain("");
		// The back button restarts at the sex page instead of leaving the activity.
		activity.backButton.performClick();
		Phone.idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.personal_set_framelayout) instanceof SexSetFragment);
	}
}
