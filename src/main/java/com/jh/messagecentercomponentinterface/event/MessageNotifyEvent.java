package com.jh.messagecentercomponentinterface.event;

import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

import java.util.List;

/** Messages of one message code, stored and ready to show. */
public class MessageNotifyEvent {
	private final String msgCode;
	private final List<BusinessMessageDTO> businessMessages;

	public MessageNotifyEvent(String msgCode, List<BusinessMessageDTO> businessMessages) {
		this.msgCode = msgCode;
		this.businessMessages = businessMessages;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public List<BusinessMessageDTO> getBusinessMessages() {
		return businessMessages;
	}
}
