/*
 * Stores the last custom web page and the payment origin in the private "web" preferences, reached
 * through the application context. Every write uses commit, which saves synchronously. Each clear
 * method removes its group's keys together in one edit. getCustom_url returns an empty string when
 * nothing is stored.
 */
package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/** The web page last opened and where a payment came from. */
public class WebSpUtil {
	private static final WebSpUtil instance = new WebSpUtil();

	public static WebSpUtil getInstance() {
		return instance;
	}

	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("web", Context.MODE_PRIVATE);
	}

	public void setCustom_url(String url) {
		sp().edit().putString("custom_url", url).commit();
	}

	public String getCustom_url() {
		return sp().getString("custom_url", "");
	}

	public void setCustom_name(String name) {
		sp().edit().putString("custom_name", name).commit();
	}

	public void setCustom_appId(String appId) {
		sp().edit().putString("custom_appId", appId).commit();
	}

	public void clearCustom() {
		sp().edit().remove("custom_url").remove("custom_name").remove("custom_appId").commit();
	}

	public void setPayFromName(String name) {
		sp().edit().putString("payFromName", name).commit();
	}

	public void setPayFromType(String type) {
		sp().edit().putString("payFromType", type).commit();
	}

	public void clearPayFromStatus() {
		sp().edit().remove("payFromName").remove("payFromType").commit();
	}
}
