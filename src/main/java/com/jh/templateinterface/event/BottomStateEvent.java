package com.jh.templateinterface.event;

/** Shows or hides the main screen's bottom menu. */
public class BottomStateEvent {
	private boolean show;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
