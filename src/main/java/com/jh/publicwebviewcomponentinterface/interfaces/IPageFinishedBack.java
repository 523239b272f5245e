/*
 * A single callback, onPageFinished, which takes no arguments.
 */
package com.jh.publicwebviewcomponentinterface.interfaces;

public interface IPageFinishedBack {
	void onPageFinished();
}
