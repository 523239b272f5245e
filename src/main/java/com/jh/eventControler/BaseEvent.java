package com.jh.eventControler;

/** Base of the app's events: a message and a tag. */
public class BaseEvent {
	private String msg;
	private int tag;

	public BaseEvent(String msg, int tag) {
		this.msg = msg;
		this.tag = tag;
	}

	public String getMsg() {
		return msg;
	}

	public int getTag() {
		return tag;
	}
}
