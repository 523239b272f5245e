package com.jh.messagecentercomponentinterface.interfaces;

public class MessageCenterConstants {
	/** The group whose messages are rows of their own. */
	public static String DEFAULT_GROUP_ID = "defaultgroup";
	/** The message id of the app-update notice in the default group. */
	public static String UPDATEMESSAGEID = "updatemessage";
	public static String ComponentName = "MessageCenterComponent";
	/** True while the message-center shell tab is shown. */
	public static boolean mssageFragmentShow = false;
}
