package com.jh.publiccomtactinterface.event;

/** The user left a group (or a chat group lost its name, code "weiChatGroupMsg"): its row changes. */
public class NotifyExitGruoupEvent {
	private final String messageId;
	private final String userId;
	private final String code;

	public NotifyExitGruoupEvent(String messageId, String userId, String code) {
		this.messageId = messageId;
		this.userId = userId;
		this.code = code;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getUserId() {
		return userId;
	}

	public String getCode() {
		return code;
	}
}
