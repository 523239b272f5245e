/*
 * Reports whether the device has a network, by asking NetStatus.
 */
package com.jh.utils;

import android.content.Context;

import com.jh.net.NetStatus;

public class NetUtils {
	public static boolean isNetworkConnected(Context context) {
		return NetStatus.hasNet(context);
	}
}
