package com.zalnenex.pai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.tauth.Tencent;
import com.zalnenex.pai.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KuQiBand;
import standin.PaiServer;

/**
 * The start command (README): with the stand-in band on and the stand-in server running (with
 * today's weather and daily message), boots the app as a phone would and follows the screens it opens, keeping them on a back stack. The system
 * property "taps" lists what a user then does, separated by ';': tap a visible text, tap "id/" and
 * a view id, type into a view with "id/" and its id, "=" and the text, "back", or "wait" for a
 * second of the app's background work. After each tap a second passes. Prints what each screen
 * shows, with a popup or dialog over it, and each toast, and saves a screenshot of the last screen
 * to target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<ActivityController<? extends Activity>>();
	private int toasts;

	@Test
	public void start() throws Exception {
		new KuQiBand("C0:FF:EE:00:00:01").powerOn();
		PaiServer server = Phone.startServer();
		// today's weather and daily message on the server
		server.setWeather(32, 24, 12f, 60, 10f);
		Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(129, 199, 132));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		server.addDailyMessage(DateUtils.getCompactDateDaysAgo(0), "A glass of water before every meal.", jpeg.toByteArray());
		// the accounts the person at the phone signs in with
		LoginButton.uid = "1001";
		LoginButton.screenName = "Weibo user";
		LoginButton.profileImageUrl = "";
		Tencent.openId = "QQ1001";
		Tencent.nickname = "QQ user";
		Tencent.figureUrl = "";
		open(Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName()));
		// The start screen moves on after its 2 s timer.
		Thread.sleep(2500);
		Phone.idle();
		followScreens();
		for (String tap : System.getProperty("taps", "").split(";")) {
			if (tap.isEmpty()) {
				continue;
			}
			Activity screen = screens.peek().get();
			if (tap.equals("back")) {
				screen.onBackPressed();
			} else if (tap.equals("wait")) {
				// work the app does on other threads, such as network calls and saving a sync
				Thread.sleep(1000);
			} else {
				String[] typed = tap.split("=", 2);
				View view = null;
				for (View window : windows(screen)) {
					if (view == null) {
						view = tap.startsWith("id/")
								? window.findViewById(screen.getResources().getIdentifier(typed[0].substring(3), "id", screen.getPackageName()))
								: findVisibleText(window, tap);
					}
				}
				if (view == null) {
					throw new AssertionError("Nothing to tap for \"" + tap + "\" on " + visibleTexts(screen));
				}
				if (typed.length == 2) {
					((TextView) view).setText(typed[1]);
					continue;
				}
				// a finger on a label taps the control around it
				while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				view.performClick();
			}
			Phone.waitSeconds(1);
			System.out.println("Tapped \"" + tap + "\": " + visibleTexts(screen));
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			followScreens();
		}
		View root = screens.peek().get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	/**
	 * Brings up the started activity on top; a singleTask activity already on the stack is brought
	 * back instead, with the screens above it closed.
	 */
	private void open(Intent intent) throws Exception {
		ActivityInfo info = Phone.app().getPackageManager().getActivityInfo(intent.getComponent(), PackageManager.GET_META_DATA);
		for (ActivityController<? extends Activity> screen : screens) {
			if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && screen.get().getClass().getName().equals(info.name)) {
				while (screens.peek() != screen) {
					screens.pop().pause().stop().destroy();
				}
				screen.newIntent(intent).restart().resume();
				System.out.println("Back to " + screen.get().getClass().getSimpleName() + ": " + visibleTexts(screen.get()));
				return;
			}
		}
		if (!screens.isEmpty()) {
			screens.peek().pause().stop();
		}
		Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
		screens.push(Robolectric.buildActivity(type, intent).setup());
		System.out.println("Opened " + type.getSimpleName() + ": " + visibleTexts(screens.peek().get()));
	}

	private void followScreens() throws Exception {
		for (Intent next = Phone.nextStartedActivity(); next != null; next = Phone.nextStartedActivity()) {
			open(next);
			Phone.idle();
		}
		boolean topClosed = false;
		for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
			if (screen.get().isFinishing()) {
				topClosed |= screen == screens.peek();
				screens.remove(screen);
				screen.pause().stop().destroy();
			}
		}
		if (topClosed) {
			screens.peek().restart().resume();
			Phone.idle();
			System.out.println("Back to " + screens.peek().get().getClass().getSimpleName() + ": " + visibleTexts(screens.peek().get()));
		}
	}

	private static View findVisibleText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findVisibleText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The popup or dialog showing over the activity, if any, then the activity's own window.
	 */
	private static List<View> windows(Activity activity) {
		List<View> windows = new ArrayList<View>();
		PopupWindow popup = shadowOf(Phone.app()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			windows.add(popup.getContentView());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			windows.add(dialog.getWindow().getDecorView());
		}
		windows.add(activity.getWindow().getDecorView());
		return windows;
	}

	/**
	 * The texts a user sees, top to bottom: a popup or dialog first, then the activity's screen.
	 */
	private static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		for (View window : windows(activity)) {
			collect(window, texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
