/*
 * Receives LoginReceiver's sign-in notices, with their anonymous flag, and its logout notices.
 */
package com.jh.common.login.callback;

public interface LoginCallback {
	void login(String userId, boolean isAnon);

	void logout(String userId);
}
