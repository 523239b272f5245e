/*
 * Reads and writes the collect settings and device address in the private "collect" preferences.
 * These are reached through AppSystem's context, which must be set first.
 */
package com.jh.common.collect;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

import java.util.UUID;

/** The collect settings the server hands out, kept in the "collect" preferences. */
public class CollectConfig {
	/**
	 * Random per process: a new id each time the class loads.
	 */
	private static final String instanceId = UUID.randomUUID().toString();

	static SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("collect", Context.MODE_PRIVATE);
	}

	public static String getInstanceId() {
		return instanceId;
	}

	public static int getUpdateDistance(int defaultDistance) {
		// Returns defaultDistance until setCollectFrequnceNew has stored a value.
		return sp().getInt("locationDistance", defaultDistance);
	}

	public static int getLocationFrequency() {
		// Returns 0 until a frequency is stored.
		return sp().getInt("locationFrequency", 0);
	}

	public static void setCollectFrequnceNew(int locationFrequency, int loginFrequency, int interfaceFrequency,
			int locationDistance) {
		// commit writes synchronously, so readers after this call see all four values.
		sp().edit().putInt("locationFrequency", locationFrequency).putInt("loginFrequency", loginFrequency)
				.putInt("interfaceFrequency", interfaceFrequency).putInt("locationDistance", locationDistance)
				.commit();
	}

	public static void setIPAddress(String ip) {
		sp().edit().putString("ip", ip).commit();
	}
}
