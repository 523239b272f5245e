/*
 * Generic result callback: a success flag, or a failure value of type T.
 */
package com.jh.common.login.callback;

public interface ICallBack<T> {
	void success(boolean isSuccess);

	void fail(T errorMessage);
}
