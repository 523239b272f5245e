/*
 * Declares two calls, hiding and showing a title.
 */
package com.jh.publicwebviewcomponentinterface.interfaces;

public interface IHideTitle {
	void hideTitle();

	void showTitle();
}
