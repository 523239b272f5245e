package com.jhcplus.logincomponentinterface.file;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the C+ sign-in's saved account, whose component is absent here: nothing writes it, so it is empty. */
public class CPlusSharePreference {
	private final SharedPreferences sp;

	private CPlusSharePreference(Context context) {
		sp = context.getSharedPreferences("cplus_login", Context.MODE_PRIVATE);
	}

	public static CPlusSharePreference getInstance(Context context) {
		return new CPlusSharePreference(context);
	}

	public String getLoginAccount() {
		return sp.getString("loginAccount", "");
	}

	public String getLoginPassEncrypt() {
		return sp.getString("loginPassEncrypt", "");
	}
}
