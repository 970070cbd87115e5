/*
 * Ends a sleep time request that got no confirmation within 10 seconds. Message 2 stops scanning,
 * disconnects any matched device, closes the dialog and shows a not-found toast. On success
 * MineBleReceiver removes the message first.
 */
package com.zalnenex.pai.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnenex.pai.R;

class TimeoutHandler extends Handler {
	final MineFragment owner;
	
    TimeoutHandler(MineFragment aOwner) {
    	owner = aOwner;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:                 //Timeout message
        	owner.app.bleService.setScanning(false);
        	// boundDevice stays null until a device has been matched once.
        	if (owner.boundDevice != null) {
        		owner.app.bleService.disconnect(owner.boundDevice);
        	}
            owner.connectDialog.dismiss();
            Toast.makeText(owner.getActivity(), R.string.PAI_is_not_found, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
    }
}
