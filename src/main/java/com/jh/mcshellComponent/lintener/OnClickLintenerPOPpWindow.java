/*
 * Callback the menu calls so its owner dismisses the popup.
 */
package com.jh.mcshellComponent.lintener;

public interface OnClickLintenerPOPpWindow {
	void dismissPOPpWindow();
}
