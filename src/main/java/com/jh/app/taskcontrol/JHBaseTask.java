/*
 * Work unit that JHTaskExecutor runs once on its worker thread.
 */
package com.jh.app.taskcontrol;

import com.jh.exception.JHException;

public abstract class JHBaseTask {
	public abstract void doTask() throws JHException;
}
