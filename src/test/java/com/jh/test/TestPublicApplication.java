package com.jh.test;

import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.application.PublicApplication;
import com.jh.common.login.callback.LoginReceiver;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The manifest's application for tests. Robolectric makes a new Application for each test while the support
 * library's LocalBroadcastManager keeps its first one in a static field, and LoginReceiver the callbacks that
 * earlier Applications registered: both are dropped before each start.
 */
public class TestPublicApplication extends PublicApplication {
	@Override
	public void onCreate() {
		try {
			Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
			Field callbacks = LoginReceiver.class.getDeclaredField("callbacks");
			callbacks.setAccessible(true);
			((List<?>) callbacks.get(null)).clear();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
