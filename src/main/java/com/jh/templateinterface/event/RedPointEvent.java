package com.jh.templateinterface.event;

import com.jh.eventControler.BaseEvent;

/** Shows or hides the red point of the menu item with this id. */
public class RedPointEvent extends BaseEvent {
	private String id;
	private boolean redpoint;
	private int noReadCount;

	public RedPointEvent(String msg, int tag) {
		super(msg, tag);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isRedpoint() {
		return redpoint;
	}

	public void setRedpoint(boolean redpoint) {
		this.redpoint = redpoint;
	}

	public int getNoReadCount() {
		return noReadCount;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}
}
