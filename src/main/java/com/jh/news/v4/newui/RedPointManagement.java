package com.jh.news.v4.newui;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

/** The columns with news not seen yet: each level-one column keeps the id of its column that has new content. */
public class RedPointManagement {
	private static final RedPointManagement instance = new RedPointManagement();

	public static RedPointManagement getInstance() {
		return instance;
	}

	public void saveState(String firstPartId, String partId) {
		AppSystem.getInstance().getContext().getSharedPreferences("newsRedPoint", Context.MODE_PRIVATE).edit()
				.putString(firstPartId, partId).apply();
	}
}
