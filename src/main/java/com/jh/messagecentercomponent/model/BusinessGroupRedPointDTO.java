package com.jh.messagecentercomponent.model;

/** The read status (0 read, 1 unread) of a row or message for a user. */
public class BusinessGroupRedPointDTO {
	private String itemId;
	private String loginUserId;
	private int readStatus;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}
}
