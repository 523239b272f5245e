/*
 * Receives a page's new title; WebJsBaseFactory calls it when the context implements it.
 */
package com.jh.webviewcomponent.common;

public interface IWebViewTitleChangeListener {
	void onChange(String title);
}
