package com.jh.component.format;

/** A layout type of the app and the activity that shows it. */
public class Format {
	private String activity;

	public Format(String activity) {
		this.activity = activity;
	}

	public String getActivity() {
		return activity;
	}
}
