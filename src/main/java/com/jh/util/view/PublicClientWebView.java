package com.jh.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The app's web view: plays a page's full-screen video in the layouts its manager is given. */
public class PublicClientWebView extends WebView {
	private final Manager manager = new Manager();
	private boolean viewHasFinish;

	public PublicClientWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Manager getManager() {
		return manager;
	}

	/** The screen holding the view has closed: its clients stop calling back. */
	public void setViewHasFinish(boolean viewHasFinish) {
		this.viewHasFinish = viewHasFinish;
	}

	public boolean isViewHasFinish() {
		return viewHasFinish;
	}

	public static class Manager {
		View nonVideoLayout;
		ViewGroup videoLayout;
		View loadingView;

		/** The page's content, the full-screen video's place and the view shown while the video buffers. */
		public void setWebChromeClientVideo(WebView webView, View nonVideoLayout, ViewGroup videoLayout,
				View loadingView) {
			this.nonVideoLayout = nonVideoLayout;
			this.videoLayout = videoLayout;
			this.loadingView = loadingView;
		}
	}

	/** A chrome client that plays full-screen video in the layouts given to the web view's manager. */
	public static class VideoChromeClient extends WebChromeClient {
		private final Manager manager;

		public VideoChromeClient(WebView webView) {
			manager = webView instanceof PublicClientWebView ? ((PublicClientWebView) webView).manager : new Manager();
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (manager.videoLayout == null) {
				callback.onCustomViewHidden();
				return;
			}
			manager.nonVideoLayout.setVisibility(View.GONE);
			manager.videoLayout.addView(view);
			manager.videoLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (manager.videoLayout != null) {
				manager.videoLayout.removeAllViews();
				manager.videoLayout.setVisibility(View.GONE);
				manager.nonVideoLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			return manager.loadingView;
		}
	}
}
