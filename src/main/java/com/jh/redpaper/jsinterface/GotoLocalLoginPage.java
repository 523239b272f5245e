/*
 * Exposes gotoLogin to page script through @JavascriptInterface; it starts the sign-in screen from
 * the activity held here.
 */
package com.jh.redpaper.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jh.common.login.LoginActivity;

/** The red-packet page's "redpaper_login": opens the app's sign-in. */
public class GotoLocalLoginPage {
	private final Activity activity;

	public GotoLocalLoginPage(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void gotoLogin() {
		LoginActivity.startLogin(activity);
	}
}
