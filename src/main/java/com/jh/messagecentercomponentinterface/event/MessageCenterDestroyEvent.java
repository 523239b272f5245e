package com.jh.messagecentercomponentinterface.event;

import com.jh.eventControler.BaseEvent;

/** A message-center view closed; its msg is the view's code. */
public class MessageCenterDestroyEvent extends BaseEvent {
	public MessageCenterDestroyEvent(String msg, int tag) {
		super(msg, tag);
	}
}
