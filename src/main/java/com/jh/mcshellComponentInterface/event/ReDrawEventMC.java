package com.jh.mcshellComponentInterface.event;

/** Asks the MC shell tab to draw itself again. */
public class ReDrawEventMC {
	private boolean home;

	public boolean isHome() {
		return home;
	}

	public void setHome(boolean home) {
		this.home = home;
	}
}
