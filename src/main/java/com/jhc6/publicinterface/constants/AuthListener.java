/*
 * Receives the outcome of getC6AccountInfoFromNet: success or failure.
 */
package com.jhc6.publicinterface.constants;

public interface AuthListener {
	void onSuccess();

	void onFailure();
}
