package com.jh.mcshellComponent.core;

/** Whether the MC shell's menu button shows. */
public interface Ivisible {
	void setVsible(boolean visible);
}
