/*
 * Handles the timeout that BindDeviceFragment.startScan posts. On message 2 it stops scanning,
 * disconnects any held device, halts the ring animation, shows the link prompt again and toasts
 * that nothing was found. Other message codes are ignored.
 */
package com.zalnenex.pai.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnenex.pai.R;

// 扫描超时处理
class BindDeviceHandler extends Handler {
	final BindDeviceFragment fragment;

	BindDeviceHandler(BindDeviceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// 10s 内搜索不到手环且并没有收到其他连接消息，认为是没有找到手环
			fragment.app.bleService.setScanning(false);
			if (fragment.boundDevice != null) {
				fragment.app.bleService.disconnect(fragment.boundDevice);
			}
			if (fragment.circleAnimation.isRunning()) {
				fragment.circleAnimation.stop();
			}
			fragment.showLinkPrompt();
			Toast.makeText(fragment.getActivity(), R.string.PAI_is_not_found, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
