package com.jh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the stored result of the C+ sign-in, whose component is absent here: nothing writes it, so it is empty. */
public class CPlusLoginResultSharePreference {
	private static CPlusLoginResultSharePreference instance;
	private final SharedPreferences sp;

	private CPlusLoginResultSharePreference(Context context) {
		sp = context.getSharedPreferences("cplus_login_result", Context.MODE_PRIVATE);
	}

	public static synchronized CPlusLoginResultSharePreference getInstance(Context context) {
		if (instance == null) {
			instance = new CPlusLoginResultSharePreference(context.getApplicationContext());
		}
		return instance;
	}

	public String getDEPT_NAME() {
		return sp.getString("deptName", "");
	}

	public String getUserName() {
		return sp.getString("userName", "");
	}

	public String getUserId() {
		return sp.getString("userId", "");
	}

	public String getAppSign() {
		return sp.getString("appSign", "");
	}
}
