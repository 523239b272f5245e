package com.jh.templateinterface.event;

/** Leaves the main screen for the named activity. */
public class OnActivityDestroyEvent {
	private String classStr;

	public String getClassStr() {
		return classStr;
	}

	public void setClassStr(String classStr) {
		this.classStr = classStr;
	}
}
