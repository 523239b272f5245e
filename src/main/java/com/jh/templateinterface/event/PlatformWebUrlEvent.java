package com.jh.templateinterface.event;

import com.jh.eventControler.BaseEvent;

/** Asks for the address of a platform link (a JHChat redirect) before a web page loads it. */
public class PlatformWebUrlEvent extends BaseEvent {
	private String linkUrl;
	private String title;

	public PlatformWebUrlEvent(String msg, int tag) {
		super(msg, tag);
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
