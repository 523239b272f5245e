package com.jh.collect.manager;

import android.util.Log;

/** Stand-in for the click-analytics service, which this app only feeds: it logs each click. */
public class DataCollectManager {
	public static void collectDataByCurrentServiceType(String type, String id) {
		Log.i("DataCollectManager", type + ":" + id);
	}
}
