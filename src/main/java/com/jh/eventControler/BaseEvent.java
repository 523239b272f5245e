package com.jh.eventControler;

/** Base of the app's events, built as new XEvent(msg, tag). */
public class BaseEvent {
	private int tag;

	public BaseEvent(String msg, int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}
}
