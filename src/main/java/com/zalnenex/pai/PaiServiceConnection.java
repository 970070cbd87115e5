/*
 * Stores the binder's PaiService in MyApplication.bleService on connect, initializes it and
 * attaches a BleBroadcastHandler, and sets the field back to null on disconnect.
 */
package com.zalnenex.pai;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalnenex.pai.paiService.LocalBinder;

class PaiServiceConnection implements ServiceConnection {
	private final MyApplication app;

	PaiServiceConnection(MyApplication app) {
		this.app = app;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// A binder that is not a LocalBinder makes this cast throw ClassCastException.
		app.bleService = ((LocalBinder) binder).getService();
		app.bleService.initialize();
		app.bleService.setHandler(new BleBroadcastHandler(app));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		app.bleService = null;
	}
}
