/*
 * Reports the device's network state through the connectivity service.
 */
package com.jh.common.hardware;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HardwareInfo {
	private final Context context;

	public HardwareInfo(Context context) {
		this.context = context;
	}

	/** The active network's type name, "none" without one. */
	public String getNetType() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// The type name is, for example, "WIFI" or "MOBILE"; it is "none" when no network is
		// active.
		return info == null ? "none" : info.getTypeName();
	}
}
