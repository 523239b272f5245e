/*
 * Shows short toasts through one shared instance bound to the application context.
 */
package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

public class BaseToastV {
	private static BaseToastV instance;
	private final Context context;

	private BaseToastV(Context context) {
		this.context = context;
	}

	public static synchronized BaseToastV getInstance(Context context) {
		// Rebuilt when the application context differs, so the instance only ever holds an
		// application context, never an activity.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BaseToastV(context.getApplicationContext());
		}
		return instance;
	}

	public void showToastShort(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
