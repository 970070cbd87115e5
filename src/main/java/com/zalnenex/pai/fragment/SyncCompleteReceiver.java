/*
 * Holds the today fragment it was built with and, on each broadcast it receives, asks that
 * fragment to reload its data.
 */
package com.zalnenex.pai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

/**
 * Redraws today's page once a sync's data is saved (com.zalnenex.pai.sports_data_save_complete).
 */
class SyncCompleteReceiver extends BroadcastReceiver {
	final SportsTodayFragment fragment;

	SyncCompleteReceiver(SportsTodayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			fragment.refreshData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
