package com.jh.templateinterface.event;

import com.jh.eventControler.BaseEvent;

/** Asks for the level-one columns to be loaded again. */
public class LevelOneReqEvent extends BaseEvent {
	public LevelOneReqEvent(String msg, int tag) {
		super(msg, tag);
	}
}
