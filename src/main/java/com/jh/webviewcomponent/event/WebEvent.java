package com.jh.webviewcomponent.event;

/** A script for the open web page. */
public class WebEvent {
	private final String jsToWeb;

	public WebEvent(String jsToWeb) {
		this.jsToWeb = jsToWeb;
	}

	public String getJsToWeb() {
		return jsToWeb;
	}
}
