package com.jh.placerTemplateTwoStage.utils;

import com.jh.templateinterface.event.RedPointEvent;

/** Refreshes the two-stage grid after a red point changed. */
public class RefreshEvent {
	private final RedPointEvent event;

	public RefreshEvent(RedPointEvent event) {
		this.event = event;
	}

	public RedPointEvent getEvent() {
		return event;
	}
}
