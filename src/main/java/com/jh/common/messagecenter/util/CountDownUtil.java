/*
 * Records a start time in milliseconds and a timeout that defaults to 60000 ms; stopTime resets
 * the start to 0, and no method here compares the two.
 */
package com.jh.common.messagecenter.util;

/** The time limit of the online-count request. */
public class CountDownUtil {
	private static final CountDownUtil instance = new CountDownUtil();
	private int timeOut = 60000;
	private long startTime;

	public static CountDownUtil getInstance() {
		return instance;
	}

	public void startTime() {
		startTime = System.currentTimeMillis();
	}

	public void stopTime() {
		startTime = 0;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
