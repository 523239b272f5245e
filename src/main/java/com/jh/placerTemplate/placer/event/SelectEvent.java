package com.jh.placerTemplate.placer.event;

/** Selects the bottom menu item with this id. */
public class SelectEvent {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
