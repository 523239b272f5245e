/*
 * Cancels this component's notifications: each active notification tagged CCP_TAG is cancelled by
 * its tag and id.
 */
package com.jh.ccp.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/** The contacts component's notifications, posted under the tag CCP_TAG. */
public class NotifcationUtils {
	public static final String CCP_TAG = "ccp";
	private final NotificationManager manager;

	private NotifcationUtils(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotifcationUtils getInstance(Context context) {
		return new NotifcationUtils(context);
	}

	public void clearCCPMessage() {
		// Only this app's own notifications are returned; those with another tag or no tag are
		// left alone.
		for (StatusBarNotification notification : manager.getActiveNotifications()) {
			// CCP_TAG is the receiver, so a null tag simply compares false.
			if (CCP_TAG.equals(notification.getTag())) {
				manager.cancel(CCP_TAG, notification.getId());
			}
		}
	}
}
