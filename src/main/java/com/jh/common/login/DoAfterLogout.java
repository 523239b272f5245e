/*
 * Declares a single no-argument, void callback method for implementing classes to provide.
 */
package com.jh.common.login;

public interface DoAfterLogout {
	void doAfterLogout();
}
