/*
 * Exposes showShare to page script. Script calls arrive off the UI thread, so the visibility
 * change or the toast is posted with runOnUiThread. hasShare is fixed at construction and picks
 * between showing the container and panel or showing a toast.
 */
package com.jh.redpaper.jsinterface;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

/** The red-packet page's "redpaper": shows the share panel, or says that sharing is not available. */
public class ShowRedpaper2Share {
	private final View shareView;
	private final boolean hasShare;
	private final Activity activity;
	private final LinearLayout container;

	public ShowRedpaper2Share(View shareView, boolean hasShare, WebView webView, Activity activity,
			LinearLayout container) {
		this.shareView = shareView;
		this.hasShare = hasShare;
		this.activity = activity;
		this.container = container;
	}

	@JavascriptInterface
	public void showShare() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (hasShare) {
					// The container and the panel are both made visible, since the panel alone
					// would stay hidden if its container were hidden.
					container.setVisibility(View.VISIBLE);
					shareView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(activity, "暂不支持分享", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
