package com.jh.messagecentercomponentinterface.model;

/** A business group of the message center, registered for the message code of its messages. */
public class BusinessGroupDTO {
	private String msgCode;
	private String sessionId;
	private String sessionName;
	private String iconUrl;

	public String getMsgCode() {
		return msgCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
