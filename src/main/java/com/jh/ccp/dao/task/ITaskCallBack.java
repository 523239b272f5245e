/*
 * Receives a task's result, or its error text on fail.
 */
package com.jh.ccp.dao.task;

public interface ITaskCallBack {
	void success(Object resultObject);

	void fail(Object resultObject);
}
