/*
 * Runs BaseTask work on a fixed thread pool and reports each outcome on the main thread. doTask
 * runs on a worker, then success or fail is posted through a main-looper Handler. A synchronized
 * set tracks queued and running tasks so that executeTaskIfNotExist can skip a task already in
 * flight. getInstance shares one five-thread executor.
 */
package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConcurrenceExcutor {
	private static ConcurrenceExcutor instance;
	private final ExecutorService pool;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds tasks from addTask until their doTask ends; membership uses the tasks' equals and
	 * hashCode.
	 */
	private final Set<BaseTask> running = Collections.synchronizedSet(new HashSet<BaseTask>());

	public ConcurrenceExcutor(int threads) {
		pool = Executors.newFixedThreadPool(threads);
	}

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			instance = new ConcurrenceExcutor(5);
		}
		return instance;
	}

	/** The workers start with the first task. */
	public void start() {
	}

	public void addTask(final BaseTask task) {
		// Added before submitting, so a task counts as in flight while it is still queued.
		running.add(task);
		pool.execute(new Runnable() {
			public void run() {
				String error = null;
				try {
					task.doTask();
				} catch (Exception e) {
					// fail always gets a non-null message: the exception text, or its toString
					// when that text is null.
					error = e.getMessage() == null ? e.toString() : e.getMessage();
				} finally {
					// Removed before the callback is posted, so success or fail may resubmit the
					// same task.
					running.remove(task);
				}
				final String message = error;
				mainHandler.post(new Runnable() {
					public void run() {
						if (message == null) {
							task.success();
						} else {
							task.fail(message);
						}
					}
				});
			}
		});
	}

	/** Runs the task unless the same task is still queued or running. */
	public void executeTaskIfNotExist(BaseTask task) {
		if (!running.contains(task)) {
			addTask(task);
		}
	}
}
