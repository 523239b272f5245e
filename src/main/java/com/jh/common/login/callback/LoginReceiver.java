/*
 * Keeps a static list of LoginCallback listeners guarded by the class lock and fans each login or
 * logout out to them on the main thread. notify posts to the main looper, copies the list under
 * the lock so callbacks may register or unregister while being called, then sends a local
 * broadcast whose login_content extra is 1 for login and 2 for logout.
 */
package com.jh.common.login.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered callbacks and the local "com.jh.login.broadcast" receivers of each sign-in and logout. */
public class LoginReceiver {
	public static final String ACTION = "com.jh.login.broadcast";
	private static final List<LoginCallback> callbacks = new ArrayList<LoginCallback>();

	/**
	 * The context is unused; a callback added twice receives each notice twice.
	 */
	public static synchronized void registerCallBack(Context context, LoginCallback callback) {
		callbacks.add(callback);
	}

	public static synchronized void unregisterCallBack(Context context, LoginCallback callback) {
		callbacks.remove(callback);
	}

	public static void notifyLogin(final Context context, final String userId, final boolean isAnon) {
		notify(context, userId, isAnon, true);
	}

	public static void notifyLogout(final Context context, final String userId) {
		// isAnon is passed as true, but only the login branch reads it.
		notify(context, userId, true, false);
	}

	private static void notify(final Context context, final String userId, final boolean isAnon,
			final boolean login) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<LoginCallback> copy;
				synchronized (LoginReceiver.class) {
					copy = new ArrayList<LoginCallback>(callbacks);
				}
				for (LoginCallback callback : copy) {
					if (login) {
						callback.login(userId, isAnon);
					} else {
						callback.logout(userId);
					}
				}
				Intent intent = new Intent(ACTION);
				intent.putExtra("login_content", login ? 1 : 2);
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
			}
		});
	}
}
