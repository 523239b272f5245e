package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;

/** Holds the handler that the menu views call on a tap. */
public class MenuBinder {
	private static final MenuBinder instance = new MenuBinder();
	private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

	public static MenuBinder getInstance(Context context) {
		return instance;
	}

	public DefaultMenuClickHandler getHandler() {
		return handler;
	}

	public void setHandler(DefaultMenuClickHandler handler) {
		this.handler = handler;
	}
}
