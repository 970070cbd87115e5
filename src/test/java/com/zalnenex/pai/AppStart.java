package com.zalnenex.pai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.KuQiBand;

/**
 * The start command (README): with the stand-in band on, boots the app as a phone would and
 * follows the screens it opens. The system property "taps" lists what a user then taps, separated
 * by ';': a visible text, or "id/" and a view id. After each tap a second passes. Prints what each
 * screen shows and saves a screenshot of the last one to target/screenshot.png. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private Activity screen;

	@Test
	public void start() throws Exception {
		new KuQiBand("C0:FF:EE:00:00:01").powerOn();
		Intent launch = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		screen = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + screen.getClass().getSimpleName() + ": " + Phone.visibleTexts(screen));
		// The start screen moves on after its 2 s timer.
		Thread.sleep(2500);
		Phone.idle();
		followScreens();
		for (String tap : System.getProperty("taps", "").split(";")) {
			if (tap.isEmpty()) {
				continue;
			}
			View view = tap.startsWith("id/")
					? screen.findViewById(screen.getResources().getIdentifier(tap.substring(3), "id", screen.getPackageName()))
					: Phone.findVisibleText(screen, tap);
			if (view == null) {
				throw new AssertionError("Nothing to tap for \"" + tap + "\" on " + Phone.visibleTexts(screen));
			}
			view.performClick();
			Phone.waitSeconds(1);
			System.out.println("Tapped \"" + tap + "\": " + Phone.visibleTexts(screen));
			followScreens();
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private void followScreens() {
		for (Activity next = Phone.followStartedActivity(); next != null; next = Phone.followStartedActivity()) {
			screen = next;
			System.out.println("Opened " + screen.getClass().getSimpleName() + ": " + Phone.visibleTexts(screen));
		}
	}
}
