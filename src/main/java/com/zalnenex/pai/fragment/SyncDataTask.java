package com.zalnenex.pai.fragment;

import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Saves run data and then sleep data off the main thread, then broadcasts
 * sports_data_save_complete so registered receivers can refresh.
 */
class SyncDataTask extends AsyncTask<Void, Void, Integer> {
    final SportsDayBleReceiver receiver;
    private final JSONArray runData;
    private final JSONArray sleepData;

    SyncDataTask(final SportsDayBleReceiver receiver, final JSONArray runData, final JSONArray sleepData) {
        this.receiver = receiver;
        this.runData = runData;
        this.sleepData = sleepData;
    }

    private Integer syncData(final Void... params) {
        receiver.fragment.saveRunData(runData);
        receiver.fragment.saveSleepData(sleepData);

        return 1;
    }

    /**
     * Runs on the main thread; the broadcast goes out through the application, so it is sent even
     * when the fragment has left its activity.
     */
    private void onSyncDone(final Integer param) {
        if (param == 1) {
            final Intent i = new Intent("com.zalnenex.pai.sports_data_save_complete");
            receiver.fragment.app.sendBroadcast(i);
        }
    }

    @Override
    protected Integer doInBackground(final Void... params) {
        return syncData(params);
    }

    @Override
    protected void onPostExecute(final Integer param) {
        onSyncDone(param);
    }
}
