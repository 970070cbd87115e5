/*
 * Drives the custom-name screen against a local PaiServer for a signed-in user whose name starts
 * as Annie. Setup registers the user on the server and stores the same id and name in UserPrefs
 * and in the user table. It then marks the app as used and only after that builds the activity, so
 * the screen opens for that user. One test follows a trimmed name to the server and then through a
 * fresh StartActivity. The other shows that a blank name is turned away before anything is sent.
 */
package com.zalnenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class ModifyCustomNameActivityTest {
	private PaiServer server;
	private String uid;
	private ModifyCustomNameActivity activity;

	@Before
	public void signIn() {
		server = Phone.startServer();
		uid = server.addUser("ann@example.com", "Annie", "secret1");
		UserPrefs.saveUser(Phone.app(), uid, "Annie", "", 1);
		new UserDao().saveUserBasic(Phone.app(), uid, "Annie", 1);
		UserPrefs.markHaveUsed(Phone.app());
		activity = Robolectric.buildActivity(ModifyCustomNameActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theNewNameStaysAfterARestart() {
		((EditText) activity.findViewById(R.id.custom_name_edit)).setText(" Ann Lee ");
		activity.findViewById(R.id.submit_custom_name_btn).performClick();
		Phone.waitUntil(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
		// The spaces around " Ann Lee " are trimmed before sending, so the server holds "Ann Lee".
		assertEquals("Ann Lee", server.user(uid).get("name"));

		// The next start loads the user afresh.
		UserPrefs.userName = null;
		// The cached name was cleared just above, so the value asserted below can only come from
		// StartActivity's reload.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Phone.waitUntil(() -> start.isFinishing());
		assertEquals("Ann Lee", UserPrefs.userName);
	}

	@Test
	public void anEmptyNameIsNotSent() {
		((EditText) activity.findViewById(R.id.custom_name_edit)).setText("   ");
		activity.findViewById(R.id.submit_custom_name_btn).performClick();
		// There is no wait here, so the toast must appear on the click itself. The server name
		// staying Annie shows that nothing was sent.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("Annie", server.user(uid).get("name"));
	}
}
