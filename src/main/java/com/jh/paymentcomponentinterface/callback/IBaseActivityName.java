package com.jh.paymentcomponentinterface.callback;

public interface IBaseActivityName {
	/** The app's first screen, opened again when a page closes as the last one of its task. */
	String baseName = "com.jh.placerTemplate.activity.MainActivity";
}
