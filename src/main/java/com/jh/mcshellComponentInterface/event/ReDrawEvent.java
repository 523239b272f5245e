package com.jh.mcshellComponentInterface.event;

/** Asks the MC tab shell to draw itself again. */
public class ReDrawEvent {
	private boolean home;

	public boolean isHome() {
		return home;
	}

	public void setHome(boolean home) {
		this.home = home;
	}
}
