/*
 * Starts a PaiServer and opens LoginActivity with the saved user loaded for each test, then fills
 * fields and clicks buttons. Email registration and login are checked by the next activity
 * started, the accounts on the server and UserPrefs. Rejected input is checked by the latest
 * toast. Weibo and QQ sign-in set static profile fields on LoginButton and Tencent before the
 * click and are checked on a MyInfoActivity built first.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.tauth.Tencent;
import com.zalnenex.pai.Phone;
import com.zalnenex.pai.R;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.database.UserDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PaiServer;

/**
 * Email accounts on the server, and Weibo and QQ sign-in, as the login screen runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private PaiServer server;
	private LoginActivity login;

	@Before
	public void openLogin() {
		// HttpUtils now points at this server, so every request the login screen sends arrives
		// here.
		server = Phone.startServer();
		UserPrefs.loadUser(Phone.app());
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}

	/**
	 * Peeks so that the check does not consume the intent, then takes it. If nothing starts within
	 * 10 s this returns null, and the caller's getComponent throws.
	 */
	private Intent waitForNextScreen() {
		Phone.waitUntil(() -> shadowOf(Phone.app()).peekNextStartedActivity() != null);
		return Phone.nextStartedActivity();
	}

	/**
	 * register_btn is clicked once before the fields are filled and once after; the second click
	 * submits.
	 */
	private void register(String name, String email, String password) {
		login.findViewById(R.id.register_btn).performClick();
		type(R.id.user_name_edit, name);
		type(R.id.email_edit, email);
		type(R.id.password_edit, password);
		login.findViewById(R.id.register_btn).performClick();
	}

	@Test
	public void registeringSignsTheNewUserIn() {
		// The password contains '+', and the pwd assertion checks that it reaches the server
		// unchanged.
		register("Ann Lee", "ann@example.com", "se+cret1");
		assertEquals(MyInfoActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		assertEquals("Ann Lee", server.user(UserPrefs.userId).get("name"));
		assertEquals("se+cret1", server.user(UserPrefs.userId).get("pwd"));
		// userType is reset so that the 1 asserted below can only come from the row UserDao loads.
		UserPrefs.userType = 0;
		new UserDao().loadUser(Phone.app(), UserPrefs.userId);
		assertEquals("Ann Lee", UserPrefs.userName);
		assertEquals(1, UserPrefs.userType);
	}

	@Test
	public void anEmailRegistersOnce() {
		server.addUser("ann@example.com", "Annie", "secret1");
		register("Other", "ann@example.com", "secret2");
		// The server's answer arrives off the main thread, so the toast is awaited.
		Phone.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
		// No screen is started for a duplicate email.
		assertNull(Phone.nextStartedActivity());
	}

	@Test
	public void registrationIsCheckedBeforeItIsSent() {
		// An email without '@' is refused by a toast before anything is sent. With a valid email,
		// the three-letter name then gets the next toast.
		register("Annie", "ann.example.com", "secret1");
		assertEquals("邮箱格式不正确，别粗心哦", ShadowToast.getTextOfLatestToast());
		type(R.id.email_edit, "ann@example.com");
		type(R.id.user_name_edit, "Ann");
		login.findViewById(R.id.register_btn).performClick();
		assertEquals("昵称太短啦~ 不能少于4个字符", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingInLoadsTheAccount() {
		String uid = server.addUser("ann@example.com", "Annie", "secret1");
		type(R.id.email_edit, "ann@example.com");
		type(R.id.password_edit, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(MyInfoActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		// UserPrefs takes the uid the server assigned when the account was added.
		assertEquals(uid, UserPrefs.userId);
		assertEquals("Annie", UserPrefs.userName);
	}

	@Test
	public void aWrongPasswordIsRefused() {
		server.addUser("ann@example.com", "Annie", "secret1");
		type(R.id.email_edit, "ann@example.com");
		type(R.id.password_edit, "secret9");
		login.findViewById(R.id.login_btn).performClick();
		Phone.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
		// A refused login leaves userId as the empty string.
		assertEquals("", UserPrefs.userId);
	}

	/**
	 * MyInfoActivity is built before a new LoginActivity, which replaces the one from openLogin.
	 * The profile screen is therefore underneath when sign-in finishes.
	 */
	private MyInfoActivity myInfoUnderLogin() {
		MyInfoActivity myInfo = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return myInfo;
	}

	@Test
	public void weiboSignInShowsTheWeiboProfile() {
		MyInfoActivity myInfo = myInfoUnderLogin();
		LoginButton.uid = "1234567";
		LoginButton.screenName = "Wei";
		// The profile picture URL points at this test's server.
		LoginButton.profileImageUrl = server.url() + "/daily/wei.jpg";
		login.findViewById(R.id.login_out_button_default).performClick();
		Phone.idle();
		// Phone.idle runs the queued sign-in work, after which the login screen is finishing and
		// the screen below shows the new name.
		assertEquals(true, login.isFinishing());
		assertEquals("Wei", ((TextView) myInfo.findViewById(R.id.user_name_text)).getText().toString());
		UserPrefs.loadUser(Phone.app());
		assertEquals("1234567", UserPrefs.userId);
		// Reloading from storage shows the Weibo uid was saved with userType 2; QQ uses 3 and
		// email registration 1.
		assertEquals(2, UserPrefs.userType);
		// userName is cleared so the next assertion can only pass if UserDao reads the name back
		// from the database.
		UserPrefs.userName = null;
		assertTrue(new UserDao().loadUser(Phone.app(), "1234567"));
		assertEquals("Wei", UserPrefs.userName);
	}

	@Test
	public void qqSignInShowsTheQqProfile() {
		MyInfoActivity myInfo = myInfoUnderLogin();
		Tencent.openId = "QQ42";
		Tencent.nickname = "Qi";
		Tencent.figureUrl = server.url() + "/daily/qi.jpg";
		login.findViewById(R.id.qq_login_layout).performClick();
		Phone.idle();
		assertEquals(true, login.isFinishing());
		assertEquals("Qi", ((TextView) myInfo.findViewById(R.id.user_name_text)).getText().toString());
		UserPrefs.loadUser(Phone.app());
		assertEquals("QQ42", UserPrefs.userId);
		// QQ accounts are stored with the openId as userId and userType 3.
		assertEquals(3, UserPrefs.userType);
	}
}
