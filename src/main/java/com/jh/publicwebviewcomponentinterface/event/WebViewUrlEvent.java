package com.jh.publicwebviewcomponentinterface.event;

/** A URL or script for the open web page, loaded once the page has finished. */
public class WebViewUrlEvent {
	private final String webUrl;

	public WebViewUrlEvent(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
