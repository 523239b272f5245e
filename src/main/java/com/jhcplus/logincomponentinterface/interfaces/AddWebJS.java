package com.jhcplus.logincomponentinterface.interfaces;

import android.webkit.WebView;

/** Stand-in for the C+ sign-in's list of open web pages, whose component is absent here: it keeps none. */
public class AddWebJS {
	private static final AddWebJS instance = new AddWebJS();

	public static AddWebJS getInstance() {
		return instance;
	}

	public void setWebView(WebView webView) {
	}

	public void cleanWebView(WebView webView) {
	}
}
