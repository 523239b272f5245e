/*
 * Writes lines to the Android log. println uses the fixed tag "LogUtil", while each instance tags
 * its warnings with its own name.
 */
package com.jh.util;

import android.content.Context;
import android.util.Log;

/** A named debug log. */
public class LogUtil {
	private final String name;

	private LogUtil(String name) {
		this.name = name;
	}

	public static void println(String text) {
		Log.d("LogUtil", text);
	}

	public static LogUtil newInstance(Context context, String name) {
		return new LogUtil(name);
	}

	public void warn(String key, String value) {
		Log.w(name, key + ":" + value);
	}
}
