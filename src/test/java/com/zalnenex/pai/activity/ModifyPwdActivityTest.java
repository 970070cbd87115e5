/*
 * Exercises the change-password screen for a user who is registered on a local PaiServer with
 * password secret1 and saved in UserPrefs. Each test fills the old, new and confirm fields through
 * submit. It then checks the server's stored password, the latest toast or whether the activity
 * finished. Server replies are awaited with Phone.waitUntil, while the local input checks are
 * asserted right after the click.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PaiServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {
	private PaiServer server;
	private String uid;
	private ModifyPwdActivity activity;

	@Before
	public void signIn() {
		server = Phone.startServer();
		uid = server.addUser("ann@example.com", "Annie", "secret1");
		UserPrefs.saveUser(Phone.app(), uid, "Annie", "", 1);
		activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Fills all three fields before clicking, so each call replaces whatever a previous call left
	 * in them.
	 */
	private void submit(String oldPwd, String newPwd, String confirmPwd) {
		((EditText) activity.findViewById(R.id.old_pwd_edit)).setText(oldPwd);
		((EditText) activity.findViewById(R.id.new_pwd_edit)).setText(newPwd);
		((EditText) activity.findViewById(R.id.confirm_pwd_edit)).setText(confirmPwd);
		activity.findViewById(R.id.submit_pwd_btn).performClick();
	}

	@Test
	public void theServerTakesTheNewPassword() {
		submit("secret1", "better2", "better2");
		Phone.waitUntil(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
		assertEquals("better2", server.user(uid).get("pwd"));
	}

	@Test
	public void theOldPasswordMustBeRight() {
		submit("secret9", "better2", "better2");
		Phone.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
		// A rejected old password leaves the screen open and the server's password unchanged.
		assertFalse(activity.isFinishing());
		assertEquals("secret1", server.user(uid).get("pwd"));
	}

	@Test
	public void passwordsAreCheckedBeforeTheyAreSent() {
		submit("", "better2", "better2");
		// Each local check shows its toast at once, with no wait. The three cases are an empty old
		// password, a new password of 5 characters ("short") against the 6-character minimum, and
		// two new passwords that differ.
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		submit("secret1", "short", "short");
		assertEquals("密码不得少于6位数", ShadowToast.getTextOfLatestToast());
		submit("secret1", "better2", "better3");
		assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());
		// None of the three submits reached the server.
		assertEquals("secret1", server.user(uid).get("pwd"));
	}

	@Test
	public void anUnreachableServerIsReported() {
		// Stopping the server before submitting makes the request fail. The @After method then
		// calls stop a second time.
		server.stop();
		submit("secret1", "better2", "better2");
		Phone.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
	}
}
