package com.zalnenex.pai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.zalnenex.pai.util.HttpUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.PaiServer;

/**
 * What Android does around the app under Robolectric: time passing, the clock's time zone,
 * Bluetooth switched, the activities the app starts; and the stand-in server started.
 */
public final class Phone {
	private Phone() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets main-looper time pass: the band advertises once a second, and screens give up a scan
	 * after 10 s.
	 */
	public static void waitSeconds(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Lets the main looper run while the app waits on the network, until the condition holds or 10 s
	 * have passed.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
	}

	/**
	 * Sets the phone's time zone so that its clock reads the given hour now; returns the zone it
	 * had.
	 */
	public static TimeZone setLocalHour(int hour) {
		TimeZone before = TimeZone.getDefault();
		int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
		return before;
	}

	/**
	 * Starts the stand-in server and points the app's server setting at it.
	 */
	public static PaiServer startServer() {
		try {
			PaiServer server = new PaiServer();
			HttpUtils.serverUrl = server.url();
			return server;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Bluetooth switched off or on, as the system reports it.
	 */
	public static void switchBluetooth(boolean on) {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
		app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
		idle();
	}

	/**
	 * The activity's fragments, each followed by the fragments nested in it.
	 */
	public static List<Fragment> fragments(FragmentActivity activity) {
		List<Fragment> all = new ArrayList<Fragment>();
		addFragments(activity.getSupportFragmentManager(), all);
		return all;
	}

	private static void addFragments(FragmentManager manager, List<Fragment> all) {
		if (manager.getFragments() != null) {
			for (Fragment fragment : manager.getFragments()) {
				if (fragment != null) {
					all.add(fragment);
					addFragments(fragment.getChildFragmentManager(), all);
				}
			}
		}
	}

	/**
	 * The activity's fragment of the given type, nested or not.
	 */
	public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment fragment : fragments(activity)) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	public static Intent nextStartedActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}
}
