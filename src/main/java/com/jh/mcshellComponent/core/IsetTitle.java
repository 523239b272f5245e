/*
 * Callback that takes a title string to show.
 */
package com.jh.mcshellComponent.core;

public interface IsetTitle {
	void setTitle(String title);
}
