/*
 * Runs SportsYesterdayFragment.updateData when the save-complete broadcast arrives; the fragment
 * creates and registers this receiver in onResume and unregisters it in onPause.
 */
package com.zalnenex.pai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

/**
 * Redraws yesterday's page once a sync's data is saved (com.zalnenex.pai.sports_data_save_complete).
 */
class SportsDataSaveReceiver extends BroadcastReceiver {
	final SportsYesterdayFragment fragment;

	SportsDataSaveReceiver(SportsYesterdayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A JSONException is only printed, and the receiver stays registered.
			fragment.updateData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
