package com.zalnenex.pai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnenex.pai.util.HttpUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.PaiServer;

/**
 * What Android does around the app under Robolectric: time passing, Bluetooth switched, the next
 * started activity brought up, and the screen read back; and the stand-in server started.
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
	 * Starts the activity the app last asked for, or returns null when it asked for none.
	 */
	public static Activity followStartedActivity() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Intent nextStartedActivity() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/**
	 * The texts a user sees on the activity's screen, top to bottom.
	 */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * The shown view whose text is the given one, or null.
	 */
	public static View findVisibleText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
				return view;
			}
		}
		return null;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
