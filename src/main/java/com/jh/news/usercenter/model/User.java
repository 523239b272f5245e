package com.jh.news.usercenter.model;

import android.content.Context;

/** The news component's user; it keeps nothing of its own. */
public class User {
	public static User getUserPreferences(Context context) {
		return new User();
	}
}
