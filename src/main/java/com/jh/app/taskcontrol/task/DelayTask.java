package com.jh.app.taskcontrol.task;

import com.jh.app.taskcontrol.JHBaseTask;

/** A task that JHTaskExecutor runs after a delay. */
public abstract class DelayTask extends JHBaseTask {
	public long getDelay() {
		return 1000;
	}
}
