package com.jh.utils;

public class GetWebUrl {
	/** Intent extras: a web page to open, and its red-point note. */
	public static String WEBURL = "weburl";
	public static String MESSAGE_RED = "message_red";
}
