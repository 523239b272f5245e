package com.jh.settingcomponentinterface.constants;

/** Where the settings keep their switches. */
public class SettingConstants {
	public static String getSP_TABLE_NAME() {
		return "settings";
	}

	/** Prefix of the per-user "remind me of contact messages" switch. */
	public static String getCONTACT_KEY() {
		return "contactRemind";
	}
}
