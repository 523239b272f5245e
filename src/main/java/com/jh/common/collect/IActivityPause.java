/*
 * Lets other code ask whether a screen is currently paused.
 */
package com.jh.common.collect;

public interface IActivityPause {
	boolean isPause();
}
