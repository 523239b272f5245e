package com.jhcplus.logincomponentinterface.interfaces;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** The open web pages the C+ sign-in may send scripts to. */
public class AddWebJS {
	private static final AddWebJS instance = new AddWebJS();
	private final List<WebView> webViews = new ArrayList<WebView>();

	public static AddWebJS getInstance() {
		return instance;
	}

	public void setWebView(WebView webView) {
		webViews.add(webView);
	}

	public void cleanWebView(WebView webView) {
		webViews.remove(webView);
	}
}
