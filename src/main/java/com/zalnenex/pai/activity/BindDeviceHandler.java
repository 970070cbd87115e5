/*
 * Handler that reacts only to message code 2. It ends the BLE scan, disconnects any set device and
 * stops the link animation, then shows the unbound view with a not-found toast.
 */
package com.zalnenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnenex.pai.R;

class BindDeviceHandler extends Handler {
	final BindDeviceActivity activity;

	BindDeviceHandler(BindDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// 未找到设备
			activity.app.bleService.setScanning(false);
			// Disconnect runs only when a device is set.
			if (activity.device != null) {
				activity.app.bleService.disconnect(activity.device);
			}
			if (activity.linkAnimation.isRunning()) {
				activity.linkAnimation.stop();
			}
			activity.showUnbound();
			Toast.makeText(activity, R.string.PAI_is_not_found,
					Toast.LENGTH_LONG).show();
			break;
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
