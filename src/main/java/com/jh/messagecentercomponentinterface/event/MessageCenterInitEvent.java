package com.jh.messagecentercomponentinterface.event;

import com.jh.eventControler.BaseEvent;

/** A message-center view opened; its msg is the view's code. */
public class MessageCenterInitEvent extends BaseEvent {
	public MessageCenterInitEvent(String msg, int tag) {
		super(msg, tag);
	}
}
