/*
 * Keeps the sign-in state in the app-private "login" preferences file: session string, account,
 * login flag, org settings and user identity, each under its own key. Every save or clear uses
 * commit, which writes before returning, so a read that follows sees the change.
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/** The stored sign-in state. */
public class SharedPreferencesUtil {
	private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	/**
	 * Looked up on every call from AppSystem's context, so AppSystem must hold its context before
	 * any method here runs.
	 */
	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public void saveSession(String session) {
		sp().edit().putString("session", session).commit();
	}

	public String getSession() {
		// Gives an empty string, not null, when no session is stored; ILoginService treats both as
		// signed out.
		return sp().getString("session", "");
	}

	public void doClearSession() {
		sp().edit().remove("session").commit();
	}

	public void saveAccount(String account) {
		sp().edit().putString("account", account).commit();
	}

	public void doClearAccount() {
		sp().edit().remove("account").commit();
	}

	public void saveLoginTag(boolean login) {
		sp().edit().putBoolean("loginTag", login).commit();
	}

	public void setOrgApp(boolean orgApp) {
		sp().edit().putBoolean("orgApp", orgApp).commit();
	}

	public void saveOrgId(String orgId) {
		sp().edit().putString("orgId", orgId).commit();
	}

	public void saveUserIdentity(int identity) {
		sp().edit().putInt("userIdentity", identity).commit();
	}
}
