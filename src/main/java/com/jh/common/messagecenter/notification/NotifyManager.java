/*
 * Builds and posts system notifications through a lazily created singleton, with one switch for
 * sound and vibration. On API 26 and up it first creates the "messages" channel, named after the
 * app, because those versions drop notifications without a channel; older versions use the builder
 * that takes no channel.
 */
package com.jh.common.messagecenter.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jh.common.app.application.AppSystem;
import com.jinher.commonlib.R;

/** Posts the app's notifications; a tap opens the notification's intent. */
public class NotifyManager {
	private static final String CHANNEL = "messages";
	private static NotifyManager manager;
	/**
	 * Read when each notification is built, so setAllConfig affects only notifications posted
	 * after it.
	 */
	private boolean soundAndVibrate = true;

	public static synchronized NotifyManager getManager() {
		if (manager == null) {
			manager = new NotifyManager();
		}
		return manager;
	}

	/** Sound and vibration of the notifications that follow. */
	public void setAllConfig(boolean on) {
		soundAndVibrate = on;
	}

	/** Posts (or replaces, for the same notifyId) a notification whose tap starts the intent, if any. */
	public void notifyMessageToActivity(String ticker, int icon, String title, String text, Intent intent,
			int requestCode, int notifyId, Object extra) {
		Context context = AppSystem.getInstance().getContext();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists does not reset the user's settings for
			// it, so doing this for every notification is harmless.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setTicker(ticker).setContentTitle(title).setContentText(text).setAutoCancel(true)
				.setDefaults(soundAndVibrate ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE : 0);
		if (intent != null) {
			// FLAG_UPDATE_CURRENT lets a later intent with the same requestCode replace the extras
			// of the earlier pending one; FLAG_IMMUTABLE is required for pending intents from API
			// 31.
			builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		notificationManager.notify(notifyId, builder.build());
	}
}
