/*
 * Receives a task's outcome: the result on success and the error on failure, both untyped.
 */
package com.jh.news.company.task;

public interface ITaskCallBack {
	void success(Object obj);

	void fail(Object obj);
}
