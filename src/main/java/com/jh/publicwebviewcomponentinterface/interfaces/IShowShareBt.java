/*
 * Declares two calls, showing and hiding a share button.
 */
package com.jh.publicwebviewcomponentinterface.interfaces;

public interface IShowShareBt {
	void showShareBt();

	void hideShareBt();
}
