/*
 * Wraps the "customShared" preferences in one lazily created instance for boolean and long values.
 * Writes use apply, so they reach disk asynchronously but later reads in the process see them at
 * once.
 */
package com.jh.news.v4.newui;

import android.content.Context;
import android.content.SharedPreferences;

/** The news component's own preferences. */
public class CustomShared {
	private static CustomShared instance;
	private final SharedPreferences sp;

	private CustomShared(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("customShared", Context.MODE_PRIVATE);
	}

	public static synchronized CustomShared getIntance(Context context) {
		if (instance == null) {
			instance = new CustomShared(context);
		}
		return instance;
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void saveLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

	public long getLong(String key) {
		// A key that was never saved reads as 0.
		return sp.getLong(key, 0);
	}
}
