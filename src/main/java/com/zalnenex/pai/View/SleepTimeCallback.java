package com.zalnenex.pai.View;

/**
 * Gets the sleep time chosen in SleepTimePopup, as plain digits.
 */
public interface SleepTimeCallback {
	void onSleepTimeChosen(String hours, String minutes);
}
