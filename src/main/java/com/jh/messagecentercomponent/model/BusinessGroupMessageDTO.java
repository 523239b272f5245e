package com.jh.messagecentercomponent.model;

import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

/**
 * A row of the message center: a group with its newest message (messageId = the group's id), or one message of the
 * default group (its own messageId). Its group is kept as the parent id.
 */
public class BusinessGroupMessageDTO extends BusinessMessageDTO {
	public String getGroupId() {
		return getParentId();
	}

	public void setGroupId(String groupId) {
		setParentId(groupId);
	}
}
