package com.jh.mcshellComponent.core;

/** A screen that sets the MC shell tab's title itself. */
public interface Ititle {
	void setTitle(IsetTitle setTitle);
}
