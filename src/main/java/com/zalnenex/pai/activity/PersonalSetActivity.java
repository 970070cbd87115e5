/*
 * Setup screen that shows either SetTargetFragment or SexSetFragment in one frame, chosen by the
 * is_from_main extra. onCreate sets the static instance to itself and copies the user's profile
 * into static fields with defaults. It then finds the back and next buttons and shows the chosen
 * fragment. The statics and buttons are public, so other classes can reach them directly or
 * through instance.
 */
package com.zalnenex.pai.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;

import com.zalnenex.pai.R;
import com.zalnenex.pai.database.UserDao;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.fragment.SexSetFragment;
import com.zalnenex.pai.fragment.SetTargetFragment;

/**
 * 个人设置信息界面
 */
public class PersonalSetActivity extends FragmentActivity {
	/**
	 * gender through target hold the profile as strings; loadUserInfo fills them on each onCreate.
	 */
	public static String gender;
	public static String height;
	public static String weight;
	public static String birthYear;
	public static String target;
	public Button backButton;
	public Button nextButton;
	public FragmentManager fragmentManager;
	/**
	 * True only when started with is_from_main set; StartTimerTask's first-use launch leaves it
	 * false.
	 */
	public boolean fromMain;
	/**
	 * Points to the running instance. It is set in onCreate and cleared in onDestroy.
	 */
	public static PersonalSetActivity instance;

	/**
	 * Each comes from the UserPrefs field of the same name. The defaults are "0", "170",
	 * "65", "1990" and "".
	 */
	private void loadUserInfo() {
		UserPrefs.loadUser(this);
		new UserDao().loadUser(this, UserPrefs.userId);
		// Only gender's default is written back into UserPrefs; the other defaults stay in this
		// screen's statics, so an empty UserPrefs.height stays empty while height becomes "170".
		if (UserPrefs.gender == null || UserPrefs.gender.equals("")) {
			UserPrefs.gender = "0";
			gender = "0";
		} else {
			gender = UserPrefs.gender;
		}
		if (UserPrefs.height == null || UserPrefs.height.equals("")) {
			height = "170";
		} else {
			height = UserPrefs.height;
		}
		if (UserPrefs.weight == null || UserPrefs.weight.equals("")) {
			weight = "65";
		} else {
			weight = UserPrefs.weight;
		}
		if (UserPrefs.birthYear == null || UserPrefs.birthYear.equals("")) {
			birthYear = "1990";
		} else {
			birthYear = UserPrefs.birthYear;
		}
		// An empty target stays empty, unlike the other four fields, which each get a default.
		if (UserPrefs.target == null || UserPrefs.target.equals("")) {
			target = "";
		} else {
			target = UserPrefs.target;
		}
	}

	private void showSetFragment() {
		if (fromMain) {
			// The second setTransition call replaces the first, so the CLOSE transition is the one
			// applied.
			fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).replace(R.id.personal_set_framelayout, new SetTargetFragment()).commit();
		} else {
			fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).replace(R.id.personal_set_framelayout, new SexSetFragment()).commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_set);
		// instance is set before the fragment transaction is committed.
		instance = this;
		fromMain = getIntent().getBooleanExtra("is_from_main", false);
		loadUserInfo();
		findViews();
		// fragmentManager must be assigned before showSetFragment uses it.
		fragmentManager = getSupportFragmentManager();
		showSetFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing instance means callers see null after destruction, and the static no longer
		// holds the destroyed activity.
		instance = null;
	}

	private void findViews() {
		backButton = (Button) findViewById(R.id.back_btn);
		nextButton = (Button) findViewById(R.id.next_btn);
	}
}
