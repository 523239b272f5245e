package com.jh.common.update;

/** The automatic update check. */
public class AutoCheckUpdateTask {
}
