/*
 * Reaches the wizard's bind page by clicking Next five times, then plays the band side with
 * KuQiBand objects powered on in the test. The bind test waits one second of simulated time after
 * the tap. It then checks the link text, the Finish button, the stored address and what the band
 * received. It also shows that once the wizard is finished, StartActivity goes to the main screen.
 * The other tests cover removing a binding and a scan that finds no band within ten seconds.
 */
package com.zalnenex.pai.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.PersonalSetActivity;
import com.zalnenex.pai.activity.StartActivity;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.KuQiBand;
import standin.PaiServer;

/**
 * The wizard's last page binds the band: time, clear, plan, sleep time, then "linked".
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceFragmentTest {
	private PaiServer server;
	private PersonalSetActivity wizard;

	@Before
	public void openBindPage() {
		server = Phone.startServer();
		wizard = Robolectric.buildActivity(PersonalSetActivity.class).setup().get();
		Phone.idle();
		// sex, height, weight, birth year, target (the preset middle), then the bind page
		for (int i = 0; i < 5; i++) {
			wizard.nextButton.performClick();
			Phone.idle();
		}
		assertTrue(page() instanceof BindDeviceFragment);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns the current page cast to BindDeviceFragment; setup has already checked that this
	 * cast holds.
	 */
	private BindDeviceFragment page() {
		return (BindDeviceFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.personal_set_framelayout);
	}

	private String bindText() {
		return ((TextView) page().getView().findViewById(R.id.bind_text)).getText().toString();
	}

	@Test
	public void bindingTheBandFinishesTheWizard() throws Exception {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:01");
		band.powerOn();
		// a second band is heard in the same scan, after the first
		KuQiBand other = new KuQiBand("C0:FF:EE:00:00:02");
		other.powerOn();
		assertEquals("Tap the circle to link your PAI", bindText());
		page().getView().findViewById(R.id.bind_circle_img).performClick();
		Phone.waitSeconds(1);

		assertEquals("Linked successfully", bindText());
		assertEquals("Finish", wizard.nextButton.getText().toString());
		assertEquals(band.getAddress(), UserPrefs.boundDevice);
		// The second band never had its time set, so only the first band heard was linked.
		assertNull(other.time);
		// the phone's time in BCD, YY MM DD hh mm ss, then the weekday counted from Monday
		long set = new SimpleDateFormat("yyMMddHHmmss").parse(String.format("%02x%02x%02x%02x%02x%02x", band.time[0],
				band.time[1], band.time[2], band.time[3], band.time[4], band.time[5])).getTime();
		// Each byte printed in hex gives its two BCD digits, for example 0x25 becomes "25". The
		// resulting yyMMddHHmmss string must parse to within 3 seconds of now.
		assertTrue(Math.abs(System.currentTimeMillis() - set) < 3000);
		// Calendar counts Sunday as 1 and Monday as 2, so Monday gives (2 + 5) % 7 = 0 and Sunday
		// gives (1 + 5) % 7 = 6.
		assertEquals((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, band.time[6]);
		// The plan sent to the band is 36 times the stored target.
		assertEquals(36 * Integer.parseInt(PersonalSetActivity.target), band.plan);
		// The band receives a sleep time of 22:30.
		assertEquals(22, band.sleepHour);
		assertEquals(30, band.sleepMinute);

		wizard.nextButton.performClick();
		assertEquals(WXEntryActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
		assertTrue(wizard.isFinishing());

		// A new StartActivity now goes straight to the main screen instead of the wizard.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Phone.waitUntil(() -> start.isFinishing());
		Intent next = Phone.nextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void removeClearsTheBinding() {
		KuQiBand band = new KuQiBand("C0:FF:EE:00:00:01");
		band.powerOn();
		page().getView().findViewById(R.id.bind_circle_img).performClick();
		Phone.waitSeconds(1);
		page().getView().findViewById(R.id.remove_bind_btn).performClick();
		// Removing the binding stores an empty address and brings back the tap prompt.
		assertEquals("", UserPrefs.boundDevice);
		assertEquals("Tap the circle to link your PAI", bindText());
	}

	@Test
	public void noBandWithinTenSecondsIsNotFound() {
		page().getView().findViewById(R.id.bind_circle_img).performClick();
		// Tapping with no band powered on shows the place-your-band prompt while the scan runs.
		assertEquals("Put your PAI here", bindText());
		Phone.waitSeconds(10);
		// After ten simulated seconds the scan ends with a toast, the tap prompt returns and no
		// address is stored.
		assertEquals("PAI is not found", ShadowToast.getTextOfLatestToast());
		assertEquals("Tap the circle to link your PAI", bindText());
		assertEquals("", UserPrefs.boundDevice);
	}
}
