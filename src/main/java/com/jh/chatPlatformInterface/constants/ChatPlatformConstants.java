package com.jh.chatPlatformInterface.constants;

public class ChatPlatformConstants {
	/** Whether the MC shell tab is the default-loaded one. */
	public static boolean isForbidden = false;
}
