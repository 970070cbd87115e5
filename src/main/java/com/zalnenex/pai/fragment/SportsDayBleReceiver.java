/*
 * Runs a sync from BLE broadcasts. A found device matching the bound address is connected, and
 * once it communicates the record count is requested. Progress fills the percent text, and the
 * received run and sleep JSON is saved by a background task and cleared on the device. The device
 * time is then set and the link dropped. The fragment's connecting flag marks a sync this page
 * started; it is set on a match and cleared on time update or disconnect.
 */
package com.zalnenex.pai.fragment;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Toast;

import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;

class SportsDayBleReceiver extends BLEReceiver {
    final SportsTodayFragment fragment;

    SportsDayBleReceiver(final SportsTodayFragment fragment) {
        this.fragment = fragment;
    }

    private void updateBandTime() {
        fragment.app.bleService.syncTime(fragment.device);
    }

    @Override
    public void onDeviceConnected() {

    }

    @Override
    public void onTimeUpdated() {
        fragment.connecting = false;
        fragment.app.bleService.disconnect(fragment.device);
        fragment.setDetailVisible(true);
        UserPrefs.saveLastSynchTime(fragment.getActivity());
        fragment.synchTimeText.setText(UserPrefs.getLastSynchTime(fragment.getActivity()));
    }

    @Override
    public void onCountReceived(final int count) {
        Log.i("SportsDayShowFragment", "dataCount : " + count);
        Toast.makeText(fragment.getActivity(), count + "条数据", Toast.LENGTH_SHORT).show();
        // With no records there is nothing to fetch or clear, so the sync goes straight to setting
        // the time.
        if (count == 0) {
            updateBandTime();
        } else {
            fragment.dataCount = count;
        }
    }

    @Override
    public void onCurrentCountReceived(final int currentCount) {
        Log.i("SportsDayShowFragment", "currentCount : " + currentCount);
        // e.g. 30 of 120 gives 25. If dataCount is 0 the float division gives Infinity, which
        // casts to Integer.MAX_VALUE, or NaN for 0 of 0, which casts to 0.
        int percent = (int) (((float) currentCount / fragment.dataCount) * 100);
        Log.i("SportsDayShowFragment", "percent : " + percent);
        fragment.synchPercentText.setText(percent + "%");
    }

    @Override
    public void onCommunicating(final BluetoothDevice device) {
        // Only a link this page made starts a sync.
        if (fragment.connecting) {
            fragment.app.bleService.requestDataCount(fragment.device);
        }
    }

    @Override
    public void onDataReceived(final String run, final String sleep) {
        try {
            final JSONArray runData = new JSONArray(run);
            final JSONArray sleepData = new JSONArray(sleep);
            final SyncDataTask syncTask = new SyncDataTask(this, runData, sleepData);
            // The clear request goes out right away and does not wait for the save to finish.
            syncTask.execute();
            fragment.app.bleService.requestDataClear(fragment.device);
        } catch (final JSONException e) {
            e.printStackTrace();
            // The band keeps records that could not be read; the link ends so a new sync can start.
            fragment.app.bleService.disconnect(fragment.device);
        }
    }

    @Override
    public void onDataRemoved() {
        updateBandTime();
    }

    @Override
    public void onDisconnected() {
        // A drop at any step puts the details back and lets a new tap search again.
        fragment.connecting = false;
        fragment.setDetailVisible(true);
    }

    @Override
    public void onDeviceFound(final BluetoothDevice newDevice) {
        // Only this page's own search (its timeout still pending) and the bound address match,
        // compared after trimming and ignoring case; the Mine tab's searches are not this page's.
        if (fragment.handler.hasMessages(2) && newDevice.getAddress().trim().equalsIgnoreCase(UserPrefs.boundDevice.trim())) {
            fragment.handler.removeMessages(2);
            if (!fragment.connecting) {
                // Set before connecting so onCommunicating treats this link as a sync started
                // here.
                fragment.connecting = true;
                fragment.device = newDevice;
                fragment.app.bleService.connect(newDevice.getAddress());
                fragment.app.bleService.setScanning(false);
                fragment.setDetailVisible(false);
                fragment.setSyncVisible(false);
            }
        }
    }
}
