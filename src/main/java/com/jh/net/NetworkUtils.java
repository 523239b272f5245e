/*
 * Thin wrapper that answers the same question as NetStatus.hasNet.
 */
package com.jh.net;

import android.content.Context;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return NetStatus.hasNet(context);
	}
}
