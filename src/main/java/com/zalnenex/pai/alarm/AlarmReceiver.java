/*
 * Posts a "rest and drink water" notification when the app's custom alarm broadcast arrives, but
 * only during daytime hours. onReceive filters by action string and checks the current hour
 * through DateUtils before calling showRestNotification. That method builds the notification so
 * that tapping it opens StartActivity.
 */
package com.zalnenex.pai.alarm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalnenex.pai.R;
import com.zalnenex.pai.activity.StartActivity;
import com.zalnenex.pai.util.DateUtils;

public class AlarmReceiver extends BroadcastReceiver {

	@SuppressLint("NewApi")
	private void showRestNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, StartActivity.class);
		PendingIntent pendingIntent;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated alarms reuse one PendingIntent
		// and refresh its contents instead of creating new ones.
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setContentTitle("Pai").setContentText("休息一下，喝点水吧！")
				.setDefaults(Notification.DEFAULT_SOUND)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(pendingIntent).build();

		// The fixed id 0 replaces any earlier rest notification instead of stacking a new one each
		// time.
		manager.notify(0, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored. The hour window is half-open, so an hour string of "21"
		// notifies and "22" does not.
		if (intent.getAction().equals("com.zalnenex.pai.alarm_action")) {
			Log.i("info", "com.zalnenex.pai.alarm_action");
			// 仅在6点到22点之间提醒
			if (Integer.parseInt(DateUtils.getCurrentHour()) >= 6
					&& Integer.parseInt(DateUtils.getCurrentHour()) < 22) {
				showRestNotification(context);
			}
		}
	}

}
