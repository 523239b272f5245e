package com.jh.messagecentercomponentinterface.model;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.Date;

/** A message of the message center, stored per signed-in user; one message is one messageId. */
public class BusinessMessageDTO implements Serializable, Comparable<BusinessMessageDTO> {
	private String loginUserId;
	private String messageId;
	private String parentId;
	private String messageName;
	private String messageContent;
	private String messageHead;
	private String messageBitmapHead;
	private String messageType;
	private long messageTime;
	private int defaultId;
	private boolean top;
	private Date topTime;
	private String businessJson;
	private transient SpannableString spannableString;

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageHead() {
		return messageHead;
	}

	public void setMessageHead(String messageHead) {
		this.messageHead = messageHead;
	}

	public String getMessageBitmapHead() {
		return messageBitmapHead;
	}

	public void setMessageBitmapHead(String messageBitmapHead) {
		this.messageBitmapHead = messageBitmapHead;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}

	public int getDefaultId() {
		return defaultId;
	}

	public void setDefaultId(int defaultId) {
		this.defaultId = defaultId;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public Date getTopTime() {
		return topTime;
	}

	public void setTopTime(Date topTime) {
		this.topTime = topTime;
	}

	public String getBusinessJson() {
		return businessJson;
	}

	public void setBusinessJson(String businessJson) {
		this.businessJson = businessJson;
	}

	public SpannableString getSpannableString() {
		return spannableString;
	}

	public void setSpannableString(SpannableString spannableString) {
		this.spannableString = spannableString;
	}

	/** Pinned first, then the newest. */
	@Override
	public int compareTo(BusinessMessageDTO other) {
		if (top != other.top) {
			return top ? -1 : 1;
		}
		return Long.compare(other.messageTime, messageTime);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BusinessMessageDTO && messageId != null
				&& messageId.equals(((BusinessMessageDTO) o).messageId);
	}

	@Override
	public int hashCode() {
		return messageId == null ? 0 : messageId.hashCode();
	}
}
