/*
 * Callback receiving a single integer response code.
 */
package com.jh.common.messagecenter.protocal;

public interface IHeartBack {
	void responseCode(int code);
}
