package com.jh.messagecentercomponent.event;

import com.jh.eventControler.BaseEvent;
import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;

/** A group's row changed in GroupMessageActivity: tag 0 read, 1 deleted, 2 new content. */
public class MessageCenterRefreshEvent extends BaseEvent {
	private BusinessGroupMessageDTO groupMessageDTO;

	public MessageCenterRefreshEvent() {
		super("", 0);
	}

	public MessageCenterRefreshEvent(String msg, int tag) {
		super(msg, tag);
	}

	public BusinessGroupMessageDTO getGroupMessageDTO() {
		return groupMessageDTO;
	}

	public void setGroupMessageDTO(BusinessGroupMessageDTO groupMessageDTO) {
		this.groupMessageDTO = groupMessageDTO;
	}
}
