/*
 * Stores each app's enterprise name and logo URL in the "limitInfo" preferences, under keys built
 * from the app id. All access goes through one lazily created instance.
 */
package com.jh.news.limit.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The enterprise name and logo of each app. */
public class LimitInfoSpUtil {
	private static LimitInfoSpUtil instance;
	private final SharedPreferences sp;

	private LimitInfoSpUtil(Context context) {
		sp = context.getSharedPreferences("limitInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so two first calls cannot build two instances. The application context is kept
	 * so that no activity stays referenced.
	 */
	public static synchronized LimitInfoSpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LimitInfoSpUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The key is appId plus "_logoName"; app "a1" gives "a1_logoName". apply writes to disk
	 * asynchronously.
	 */
	public void setLogoName(Context context, String appId, String name) {
		sp.edit().putString(appId + "_logoName", name).apply();
	}

	/**
	 * The key is appId plus "_logoUrl", kept beside the name of the same app.
	 */
	public void setLogoUrl(Context context, String appId, String url) {
		sp.edit().putString(appId + "_logoUrl", url).apply();
	}
}
