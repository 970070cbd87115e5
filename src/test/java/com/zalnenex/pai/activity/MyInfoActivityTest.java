/*
 * Tests the personal-info screen of a signed-in user: logout, back navigation, and replacing the
 * portrait through the camera and crop steps. Setup saves user Annie on a local PaiServer and in
 * UserPrefs, and sets headImagePath before the activity is built. The portrait test plays the
 * camera and crop apps itself: it writes a photo file and feeds results back to the activity
 * through Robolectric's shadow. It then waits for the upload and for the broadcast that ends the
 * local save. Native graphics mode lets the Bitmap calls produce real image data.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.wxapi.WXEntryActivity;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.PaiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoActivityTest {
	private PaiServer server;
	private String uid;
	private MyInfoActivity myInfo;

	@Before
	public void signIn() {
		server = Phone.startServer();
		uid = server.addUser("ann@example.com", "Annie", "secret1");
		UserPrefs.saveUser(Phone.app(), uid, "Annie", "", 1);
		// as the Mine tab sets it
		UserPrefs.headImagePath = UserPrefs.imageDir + uid + ".jpg";
		myInfo = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Reads the current text of a TextView on the info screen by its id.
	 */
	private String text(int id) {
		return ((TextView) myInfo.findViewById(id)).getText().toString();
	}

	@Test
	public void logoutLeavesAGuest() {
		assertEquals("Annie", text(R.id.user_name_text));
		assertEquals("退出登录", text(R.id.logout_btn));
		myInfo.findViewById(R.id.logout_btn).performClick();
		// After logout the same screen shows the guest name, and the button turns into a login
		// button.
		assertEquals("游客", text(R.id.user_name_text));
		assertEquals("登录", text(R.id.logout_btn));
		// Reloading from preferences shows that the logout was stored, not only shown, because the
		// stored user id is now empty.
		UserPrefs.loadUser(Phone.app());
		assertEquals("", UserPrefs.userId);
		// Clicked as a guest, the same button now opens LoginActivity.
		myInfo.findViewById(R.id.logout_btn).performClick();
		assertEquals(LoginActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOpensTheMainScreen() {
		myInfo.findViewById(R.id.back_btn).performClick();
		assertEquals(WXEntryActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
		assertTrue(myInfo.isFinishing());
		// A second activity checks that the system back key takes the same route as the back
		// button.
		MyInfoActivity other = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		other.onBackPressed();
		assertEquals(WXEntryActivity.class.getName(), Phone.nextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aNewPortraitReachesTheServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		myInfo.findViewById(R.id.my_headimg_layout).performClick();
		// The portrait row opens a dialog, and its first button starts the camera. The started
		// intent is captured so its action can be checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_enter_bt1).performClick();
		Intent camera = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// The camera app writes its photo where it was asked to and answers.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(UserPrefs.tempHeadImagePath)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera result is delivered with a null intent, so the only photo available is the
		// file written at tempHeadImagePath.
		shadowOf(myInfo).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(myInfo).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());

		// The crop step answers with a 150 by 150 bitmap in the "data" extra rather than with a
		// file.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.GREEN);
		shadowOf(myInfo).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The test waits for both the portrait upload keyed by uid and the broadcast that ends the
		// local save, so neither is checked before it has happened.
		Phone.waitUntil(() -> server.portraits.containsKey(uid)
				&& shadowOf(Phone.app()).getBroadcastIntents().stream().anyMatch(
						i -> "com.zalnenex.pai.save_sdcard_head_img_finish".equals(i.getAction())));
		byte[] uploaded = server.portraits.get(uid);
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the server received JPEG bytes.
		assertEquals((byte) 0xFF, uploaded[0]);
		assertEquals((byte) 0xD8, uploaded[1]);
		// The new portrait also exists on disk at headImagePath, the path set in setup.
		assertTrue(Files.exists(Paths.get(UserPrefs.headImagePath)));
	}
}
