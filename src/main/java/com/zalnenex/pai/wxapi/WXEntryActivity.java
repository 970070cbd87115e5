package com.zalnenex.pai.wxapi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.zalnenex.pai.R;
import com.zalnenex.pai.fragment.MineFragment;
import com.zalnenex.pai.fragment.WaterRecordFragment;
import com.zalnenex.pai.util.DateUtils;

/**
 * The main screen: a title bar and five tabs (sports, sleep, daily, water, mine). Each tab's page
 * is added once and then shown or hidden, so the pagers inside keep their pages.
 */
public class WXEntryActivity extends FragmentActivity {
	public static WXEntryActivity instance;
	public TextView topMiddleText;
	/**
	 * The share button; shown on the daily tab only, but always there as a popup anchor.
	 */
	public TextView topRightText;
	private final TextView[] tabButtons = new TextView[5];
	private final Fragment[] tabs = new Fragment[5];
	/**
	 * The title each tab shows; a tab's title is kept when another tab is shown.
	 */
	private final String[] titles = new String[5];
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_main);
		topMiddleText = (TextView) findViewById(R.id.top_middle_text);
		topRightText = (TextView) findViewById(R.id.top_right_text);
		int[] buttonIds = { R.id.tab_sports, R.id.tab_sleep, R.id.tab_daily, R.id.tab_water, R.id.tab_mine };
		for (int i = 0; i < 5; i++) {
			tabButtons[i] = (TextView) findViewById(buttonIds[i]);
			tabButtons[i].setOnClickListener(new TabClickListener(this, i));
		}
		titles[0] = DateUtils.getDayLabel(0);
		titles[1] = DateUtils.getDayLabel(0);
		titles[2] = getString(R.string.tab_daily);
		titles[3] = getString(R.string.tab_water);
		titles[4] = getString(R.string.tab_mine);
		showTab(0);
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 3:
			return new WaterRecordFragment();
		case 4:
			return new MineFragment();
		default:
			return null;
		}
	}

	void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			titles[currentTab] = topMiddleText.getText().toString();
			tabButtons[currentTab].setSelected(false);
			if (tabs[currentTab] != null) {
				transaction.hide(tabs[currentTab]);
			}
		}
		if (tabs[index] == null) {
			tabs[index] = newTab(index);
			if (tabs[index] != null) {
				transaction.add(R.id.main_content, tabs[index]);
			}
		} else {
			transaction.show(tabs[index]);
		}
		transaction.commit();
		currentTab = index;
		tabButtons[index].setSelected(true);
		topMiddleText.setText(titles[index]);
		// Only the sports tab's title opens the day/week choice.
		topMiddleText.setEnabled(index == 0);
		topRightText.setVisibility(index == 2 ? TextView.VISIBLE : TextView.INVISIBLE);
	}
}
