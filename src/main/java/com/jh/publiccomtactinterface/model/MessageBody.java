/*
 * A setter-only holder: each field is written through its setter, and this class declares no
 * getters to read them back.
 */
package com.jh.publiccomtactinterface.model;

/** A message of the contact component's message list. */
public class MessageBody {
	private String message;
	private String msgId;
	private String sceneType;
	private String fromeWhere;
	/**
	 * type is an int code and date a long, each stored as given.
	 */
	private int type;
	private long date;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public void setFromeWhere(String fromeWhere) {
		this.fromeWhere = fromeWhere;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
