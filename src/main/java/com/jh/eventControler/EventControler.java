package com.jh.eventControler;

import de.greenrobot.event.EventBus;

/** The app's event bus: subscribers declare onEvent / onEventMainThread methods. */
public class EventControler extends EventBus {
	private static final EventControler instance = new EventControler();

	public static EventControler getDefault() {
		return instance;
	}

	/** Registers the subscriber once: a view whose superclass registers it already is not registered again. */
	@Override
	public void register(Object subscriber) {
		if (!isRegistered(subscriber)) {
			super.register(subscriber);
		}
	}

	/** Posts the event and tells whether any subscriber takes its class. */
	public boolean postEventPro(Object event) {
		boolean has = hasSubscriberForEvent(event.getClass());
		post(event);
		return has;
	}
}
