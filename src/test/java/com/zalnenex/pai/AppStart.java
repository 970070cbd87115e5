package com.zalnenex.pai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.tauth.Tencent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.KuQiBand;

/**
 * The start command (README): with the stand-in band on and the stand-in server running, boots the
 * app as a phone would and follows the screens it opens. The system property "taps" lists what a
 * user then does, separated by ';': tap a visible text, tap "id/" and a view id, or type into a
 * view with "id/" and its id, "=" and the text. After each tap a second passes. Prints what each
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
		Phone.startServer();
		// the accounts the person at the phone signs in with
		LoginButton.uid = "1001";
		LoginButton.screenName = "Weibo user";
		LoginButton.profileImageUrl = "";
		Tencent.openId = "QQ1001";
		Tencent.nickname = "QQ user";
		Tencent.figureUrl = "";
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
			String[] typed = tap.split("=", 2);
			View view = tap.startsWith("id/")
					? screen.findViewById(screen.getResources().getIdentifier(typed[0].substring(3), "id", screen.getPackageName()))
					: Phone.findVisibleText(screen, tap);
			if (view == null) {
				throw new AssertionError("Nothing to tap for \"" + tap + "\" on " + Phone.visibleTexts(screen));
			}
			if (typed.length == 2) {
				((TextView) view).setText(typed[1]);
				continue;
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
