/*
 * Login callback that, after a non-anonymous sign-in, has the application build and upload the
 * user info; logout does nothing.
 */
package com.jh.common.collect.db;

import com.jh.common.app.application.AppSystem;
import com.jh.common.app.application.JHApplication;
import com.jh.common.login.callback.LoginCallback;

/** Uploads the login data after each sign-in of a real user. */
public class UpLoadData implements LoginCallback {
	public void login(String userId, boolean isAnon) {
		if (!isAnon) {
			// The application context must be a JHApplication, or the cast throws.
			JHApplication app = (JHApplication) AppSystem.getInstance().getContext().getApplicationContext();
			app.uploadUserInfo(app.initUserInfo());
		}
	}

	public void logout(String userId) {
	}

	@Override
	public boolean equals(Object o) {
		// All instances are equal, so collection checks treat every UpLoadData callback as one.
		return o instanceof UpLoadData;
	}

	@Override
	public int hashCode() {
		return UpLoadData.class.hashCode();
	}
}
