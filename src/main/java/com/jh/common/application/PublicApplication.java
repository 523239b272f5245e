/*
 * Tracks the latest created or resumed activity in a static field. A lifecycle callback sets it on
 * create and resume and clears it when that same activity is destroyed. getCurrentActivity reads
 * it from anywhere.
 */
package com.jh.common.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jh.common.app.application.JHApplication;

public class PublicApplication extends JHApplication {
	private static Activity currentActivity;

	@Override
	public void onCreate() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle bundle) {
				currentActivity = activity;
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			public void onActivityDestroyed(Activity activity) {
				// Only the tracked activity clears the field, so destroying a background activity
				// keeps the resumed one.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}
		});
		super.onCreate();
	}

	/**
	 * Null before any activity exists, or after the tracked one is destroyed.
	 */
	public static Activity getCurrentActivity() {
		return currentActivity;
	}
}
