/*
 * Maps each service message code to one com.zalnenex.pai.* broadcast action and sends it through
 * the stored context. Codes 204 and 203 copy the whole message bundle into the intent. Codes 5, 51
 * and 6 copy single values under new keys. The other listed codes send only the action.
 */
package com.zalnenex.pai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper and turns PaiService's messages into the broadcasts that
 * broadcastReceiver.BLEReceiver reads; the device travels under BluetoothDevice.EXTRA_DEVICE as in
 * the message. Messages no screen listens for are dropped.
 */
class BleBroadcastHandler extends Handler {
	private final Context context;

	BleBroadcastHandler(Context context) {
		// Because the handler is bound to the main looper, handleMessage and its sendBroadcast run
		// on the UI thread, whichever thread posted the message.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		Intent intent = new Intent();
		switch (msg.what) {
		case 204:
			intent.setAction("com.zalnenex.pai.device_found");
			intent.putExtras(data);
			break;
		case 201:
			intent.setAction("com.zalnenex.pai.connect");
			break;
		case 202:
			intent.setAction("com.zalnenex.pai.disconnect");
			break;
		case 203:
			intent.setAction("com.zalnenex.pai.communication");
			intent.putExtras(data);
			break;
		case 3:
			intent.setAction("com.zalnenex.pai.update_time");
			break;
		case 5:
			intent.setAction("com.zalnenex.pai.get_count");
			// Bundle.getInt returns 0 for an absent key, so a message without get_data_count still
			// broadcasts a count of 0.
			intent.putExtra("com.zalnenex.pai.get_count", data.getInt("get_data_count"));
			break;
		case 51:
			intent.setAction("com.zalnenex.pai.get_current_count");
			intent.putExtra("com.zalnenex.pai.get_current_count", data.getInt("get_current_count"));
			break;
		case 6:
			intent.setAction("com.zalnenex.pai.get_data");
			// Bundle.getString returns null for an absent key, so either data extra may arrive as
			// null.
			intent.putExtra("com.zalnenex.pai.get_run_data", data.getString("get_data_run"));
			intent.putExtra("com.zalnenex.pai.get_sleep_data", data.getString("get_data_sleep"));
			break;
		case 7:
			intent.setAction("com.zalnenex.pai.remove_data");
			break;
		case 8:
			intent.setAction("com.zalnenex.pai.set_plan");
			break;
		case 12:
			intent.setAction("com.zalnenex.pai.drink_remind");
			break;
		case 13:
			intent.setAction("com.zalnenex.pai.set_sleep_time");
			break;
		// Returning skips sendBroadcast, so an unlisted code such as 4 never produces an intent.
		default:
			return;
		}
		// The intent names no component or package, so every receiver registered for its action
		// gets it.
		context.sendBroadcast(intent);
	}
}
