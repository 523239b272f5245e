/*
 * Callback that receives a theme change as an int value.
 */
package com.jh.news.start.activity;

public interface IFaceTheme {
	void faceChange(int theme);
}
