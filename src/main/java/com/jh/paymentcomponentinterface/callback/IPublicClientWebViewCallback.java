/*
 * Declares the events a web page's screen hears from the page: load progress, page start and
 * finish, URL loading, errors, data and requests sent from script, and an image upload. Most calls
 * carry the WebView concerned.
 */
package com.jh.paymentcomponentinterface.callback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/** What a web page's factory tells its screen as the page loads and calls in. */
public interface IPublicClientWebViewCallback {
	void loadProgressHalf(WebView view);

	void loadProgressFull(WebView view);

	void onProgressChanged(WebView view, int newProgress);

	void saveGoldPayData(String objectJson);

	void setModifyInfo(String name, String type);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void shouldOverrideUrlLoading(WebView view, String url);

	void gotoMyOrderHtml();

	void shareGame();

	void notifyJoin(String lotteryId);

	void addJavascriptInterfaceExt(WebView webView);

	/**
	 * uploadMsg is a ValueCallback, whose onReceiveValue hands a Uri back to the caller.
	 */
	void html5UploadImageListener(ValueCallback<Uri> uploadMsg);
}
