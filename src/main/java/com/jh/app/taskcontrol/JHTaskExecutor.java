/*
 * Runs JHBaseTask instances one at a time on a single scheduled worker thread shared app-wide
 * through getInstance. DelayTask subclasses wait their getDelay() milliseconds first; other tasks
 * start at once.
 */
package com.jh.app.taskcontrol;

import com.jh.app.taskcontrol.task.DelayTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JHTaskExecutor {
	private static final JHTaskExecutor instance = new JHTaskExecutor();
	private final ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor();

	public static JHTaskExecutor getInstance() {
		return instance;
	}

	public void addTask(final JHBaseTask task) {
		// Only DelayTask supplies a delay; its default of 1000 means one second, and any other
		// task gets 0.
		long delay = task instanceof DelayTask ? ((DelayTask) task).getDelay() : 0;
		pool.schedule(new Runnable() {
			public void run() {
				try {
					task.doTask();
				} catch (Exception e) {
					// A failure is only printed; the caller gets no result or error back.
					e.printStackTrace();
				}
			}
		}, delay, TimeUnit.MILLISECONDS);
	}
}
