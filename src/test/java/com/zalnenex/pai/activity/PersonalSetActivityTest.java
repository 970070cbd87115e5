/*
 * Walks the first-use wizard page by page and checks what each page shows and what it leaves in
 * PersonalSetActivity's static fields. Each navigation clicks the activity's next or back button
 * and then runs Phone.idle. This means the fragment transaction has been applied before page()
 * reads the fragment in the frame. Because the picks live in statics, a test can preset them
 * before opening a page, as the height and target tests do.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.fragment.BindDeviceFragment;
import com.zalnenex.pai.fragment.BirthdaySetFragment;
import com.zalnenex.pai.fragment.HeightSetFragment;
import com.zalnenex.pai.fragment.SetTargetFragment;
import com.zalnenex.pai.fragment.SetWeightFragment;
import com.zalnenex.pai.fragment.SexSetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The first-use wizard: each page's pick is kept in PersonalSetActivity's statics and carried by
 * Next and Previous.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSetActivityTest {
	private PersonalSetActivity activity;

	@Before
	public void openWizard() {
		activity = Robolectric.buildActivity(PersonalSetActivity.class).setup().get();
		// Idling lets the first page, the sex page, be attached before any test looks at it.
		Phone.idle();
	}

	private Fragment page() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.personal_set_framelayout);
	}

	private void next() {
		activity.nextButton.performClick();
		Phone.idle();
	}

	private void previous() {
		activity.backButton.performClick();
		Phone.idle();
	}

	private String text(int id) {
		// Searches only the current page's view, so this throws a NullPointerException if that
		// page has no view with the given id.
		return ((TextView) page().getView().findViewById(id)).getText().toString();
	}

	@Test
	public void sexPickSurvivesNextAndPrevious() {
		assertTrue(page() instanceof SexSetFragment);
		page().getView().findViewById(R.id.sex_girl).performClick();
		// Choosing the girl stores gender "1"; openTarget passes "0" for a boy.
		assertEquals("1", PersonalSetActivity.gender);
		next();
		assertTrue(page() instanceof HeightSetFragment);
		previous();
		assertTrue(page() instanceof SexSetFragment);
		assertEquals("1", PersonalSetActivity.gender);
	}

	@Test
	public void heightIsShownInMetresAndStoredInWholeCentimetres() {
		next();
		// The default of 170 cm is shown in metres with two decimals.
		assertEquals("1.70", text(R.id.height_text));
		// 5 px a centimetre from 230 cm at the top
		((HeightSetFragment) page()).getView().findViewById(R.id.weightScrollView).scrollTo(0, 275);
		// 275 px down is 55 cm below 230, so the height is 175 cm, shown as 1.75.
		assertEquals("1.75", text(R.id.height_text));
		next();
		assertTrue(page() instanceof SetWeightFragment);
		// Leaving the page stores the whole centimetres as a string.
		assertEquals("175", PersonalSetActivity.height);
		previous();
		// Going back rebuilds the scale from the stored height.
		assertEquals("1.75", text(R.id.height_text));
	}

	@Test
	public void heightLeftAtTheTopOfTheScaleIsKept() {
		// 230 is the top of the scale, at scroll 0, so this preset has to survive even though no
		// scroll happens.
		PersonalSetActivity.height = "230";
		next();
		assertEquals("2.30", text(R.id.height_text));
		next();
		assertEquals("230", PersonalSetActivity.height);
	}

	@Test
	public void weightAndBirthYearFollowTheirScales() {
		next();
		next();
		assertEquals("65", text(R.id.weight_text));
		// On the horizontal weight scale, 250 px from the left gives 75 kg.
		page().getView().findViewById(R.id.weightScrollView).scrollTo(250, 0);
		next();
		assertTrue(page() instanceof BirthdaySetFragment);
		assertEquals("75", PersonalSetActivity.weight);
		// The birth-year page opens at 1990.
		assertEquals("1990", text(R.id.birthday_text));
		page().getView().findViewById(R.id.weightScrollView).scrollTo(650, 0);
		previous();
		// Going back from the year page shows the weight page with the stored 75.
		assertEquals("75", text(R.id.weight_text));
		next();
		page().getView().findViewById(R.id.weightScrollView).scrollTo(650, 0);
		next();
		assertTrue(page() instanceof SetTargetFragment);
		// 650 px on the year scale gives 1995.
		assertEquals("1995", PersonalSetActivity.birthYear);
	}

	/** The target page for someone of 175 cm and 75 kg, born 1995. */
	private SeekBar openTarget(String gender) {
		PersonalSetActivity.gender = gender;
		PersonalSetActivity.height = "175";
		PersonalSetActivity.weight = "75";
		PersonalSetActivity.birthYear = "1995";
		// Replacing the frame's fragment directly skips the earlier pages, so the target page is
		// built from the four preset statics.
		activity.fragmentManager.beginTransaction().replace(R.id.personal_set_framelayout, new SetTargetFragment())
				.commit();
		Phone.idle();
		return (SeekBar) page().getView().findViewById(R.id.caloriesSeekbar);
	}

	@Test
	public void targetPageOffersTheBodyBoundsAndCarriesThePick() {
		// 261 to 485 kcal for a boy; the middle is preset
		SeekBar seekBar = openTarget("0");
		// With the bounds in the comment above, the maximum is 485 - 261 = 224 and the preset
		// middle is 261 + 112 = 373.
		assertEquals(224, seekBar.getMax());
		assertEquals("373", text(R.id.target_num_text));
		assertEquals("6.0", text(R.id.mutton_num_text));
		seekBar.setProgress(39);
		// Progress counts kilocalories above the lower bound, so 261 + 39 = 300.
		assertEquals("300", text(R.id.target_num_text));
		assertEquals("4.8", text(R.id.mutton_num_text));
		assertEquals("1.0", text(R.id.hamburg_num_text));
		assertEquals("1.6", text(R.id.bear_num_text));
		next();
		assertTrue(page() instanceof BindDeviceFragment);
		// Next stores the picked 300 as target.
		assertEquals("300", PersonalSetActivity.target);
		previous();
		assertTrue(page() instanceof SetTargetFragment);
	}

	@Test
	public void aGirlsTargetBoundsCountHerAge() {
		// 250 to 464 kcal for a girl
		assertEquals(214, openTarget("1").getMax());
		assertEquals("357", text(R.id.target_num_text));
	}
}
