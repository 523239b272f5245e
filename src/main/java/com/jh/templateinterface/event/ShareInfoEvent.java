package com.jh.templateinterface.event;

/** The share content (ShareInfoDto JSON) of the open web page. */
public class ShareInfoEvent {
	private final String shareInfo;

	public ShareInfoEvent(String shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String getShareInfo() {
		return shareInfo;
	}
}
