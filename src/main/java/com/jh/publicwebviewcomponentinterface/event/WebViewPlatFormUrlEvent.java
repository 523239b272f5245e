package com.jh.publicwebviewcomponentinterface.event;

/** The address a platform link resolved to, or a failure. */
public class WebViewPlatFormUrlEvent {
	private final boolean success;
	private final String url;

	public WebViewPlatFormUrlEvent(boolean success, String url) {
		this.success = success;
		this.url = url;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getUrl() {
		return url;
	}
}
