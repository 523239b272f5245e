package com.jh.news.v4.newui;

import com.jh.news.com.message.AppMessage;

/** Shows a pushed news item in the app's own dialog. */
public interface ToastNewsDialogImpl {
	void receivedNews(AppMessage message);
}
