package com.zalnenex.pai.fragment;

import android.bluetooth.BluetoothDevice;
import android.widget.Toast;

import com.zalnenex.pai.R;
import com.zalnenex.pai.broadcastReceiver.BLEReceiver;
import com.zalnenex.pai.data.UserPrefs;
import com.zalnenex.pai.util.LayoutUtils;

class MineBleReceiver extends BLEReceiver{
	final MineFragment owner;
	
	MineBleReceiver(MineFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
    	// Only the bound address connects, only in this tab's own search (its timeout pending), and
    	// only once per request, until disconnect or the next request.
    	if (owner.timeoutHandler.hasMessages(2) && device.getAddress().equals(UserPrefs.boundDevice) && !owner.deviceFound) {
    		owner.deviceFound = true;
    		owner.boundDevice = device;
    		owner.app.bleService.connect(device.getAddress());
    		owner.app.bleService.setScanning(false);
    	}
    }

    @Override
    public void onDisconnected() {
    	owner.deviceFound = false;
        owner.connectDialog.dismiss();
    }

    @Override
    public void onDeviceConnected() {
    }

    @Override
    public void onCommunicating(BluetoothDevice device) {
        // Sends the time chosen in onSleepTimeChosen, not the stored one, on this tab's own link.
        if (owner.deviceFound) {
            owner.app.bleService.setSleepTime(owner.boundDevice, owner.sleepHour, owner.sleepMinute);
        }
    }
    
    @Override
    public void onSleepTimeSet(){
    	// Cancel the pending timeout first so it cannot report failure after success.
    	owner.timeoutHandler.removeMessages(2);
    	owner.connectDialog.dismiss();
    	owner.app.bleService.disconnect(owner.boundDevice);
    	// Saved and shown only after the device confirms, so the stored time matches the device.
    	UserPrefs.saveSleepTime(owner.getActivity(), LayoutUtils.formatTwoDigits(owner.sleepHour) + ":" + LayoutUtils.formatTwoDigits(owner.sleepMinute));
    	owner.sleepText.setText(LayoutUtils.formatTwoDigits(owner.sleepHour) + ":" + LayoutUtils.formatTwoDigits(owner.sleepMinute));
    	if (owner.sleepPopup != null) {
    		owner.sleepPopup.dismiss();
    	}
    	Toast.makeText(owner.getActivity(), R.string.set_successfully, Toast.LENGTH_LONG).show();
    }
}
