/*
 * Sets up a WebView: it switches JavaScript on, forwards page, progress and file-chooser events to
 * an IPublicClientWebViewCallback, and passes titles and finished loads to the context when it
 * implements the matching interface. setCallback must come before setWebView, because setWebView
 * calls the callback at its end and the page, progress and file events use it. Events from a
 * PublicClientWebView marked finished are dropped, so a closed screen hears nothing late. The
 * factory also builds the leave-payment dialog and tears the view down.
 */
package com.jh.util.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.publicwebviewcomponentinterface.interfaces.IPageFinishedBack;
import com.jh.util.dto.ShareInfoDto;
import com.jh.util.view.PublicClientWebView;
import com.jh.webviewcomponent.common.IWebViewTitleChangeListener;

/** Joins a web view to its screen: loads pages in the view and tells the callback as they load. */
public class WebJsBaseFactory {
	/** Part of the web sign-in page's address, lower case. */
	public static final String WEB_LOGIN_URL = "/account/login";
	private final Context context;
	private IPublicClientWebViewCallback callback;
	private ShareInfoDto shareInfo;

	public WebJsBaseFactory(Context context) {
		this.context = context;
	}

	public void setCallback(IPublicClientWebViewCallback callback) {
		this.callback = callback;
	}

	public void setShareInfo(ShareInfoDto shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * True unless the view is a PublicClientWebView marked finished; any other WebView always
	 * counts as live.
	 */
	private static boolean live(WebView view) {
		return !(view instanceof PublicClientWebView && ((PublicClientWebView) view).isViewHasFinish());
	}

	public void setWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (live(view)) {
					callback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (live(view)) {
					callback.onPageFinished(view, url);
					if (context instanceof IPageFinishedBack) {
						((IPageFinishedBack) context).onPageFinished();
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (live(view)) {
					callback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			// Returning false lets the WebView load every url itself; the callback only hears of
			// the url and cannot stop the load.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (live(view)) {
					callback.shouldOverrideUrlLoading(view, url);
				}
				return false;
			}
		});
		webView.setWebChromeClient(new PublicClientWebView.VideoChromeClient(webView) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (live(view)) {
					callback.onProgressChanged(view, newProgress);
					// Fires on each progress step from 50 upward, so loadProgressHalf can run
					// several times per page. At 100, half fires first and then full.
					if (newProgress >= 50) {
						callback.loadProgressHalf(view);
					}
					if (newProgress == 100) {
						callback.loadProgressFull(view);
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (live(view) && context instanceof IWebViewTitleChangeListener) {
					((IWebViewTitleChangeListener) context).onChange(title);
				}
			}

			// Adapts the callback's single-Uri answer to the array the WebView expects: a Uri
			// becomes a one-element array, and null stays null, which the WebView takes as
			// cancelled. Returning true tells the WebView the chooser is handled here.
			@Override
			public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
					FileChooserParams params) {
				callback.html5UploadImageListener(new ValueCallback<Uri>() {
					public void onReceiveValue(Uri uri) {
						filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
					}
				});
				return true;
			}
		});
		callback.addJavascriptInterfaceExt(webView);
	}

	/** The question asked when leaving a payment page; leaving closes the screen. */
	public AlertDialog createBackPaymentDialog(final Context context) {
		return new AlertDialog.Builder(context).setMessage("确定要放弃支付吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only an Activity can be finished; with any other context the button just
						// closes the dialog.
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}).setNegativeButton("取消", null).create();
	}

	/** Whether the factory brought the page up to date itself after a screen it opened returned; false: reload. */
	public boolean notifyView() {
		return false;
	}

	/**
	 * Does nothing for null. It stops loading before destroying, and after that the view must not
	 * be used.
	 */
	public void destory(WebView webView) {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
	}
}
