package com.jh.app.util;

import com.jh.exception.JHException;

/** A task for ConcurrenceExcutor: doTask runs on a worker, success or fail on the main thread. */
public abstract class BaseTask {
	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}
}
