package com.jh.contactFriendShellComponentInterface.interfaces;

import android.content.Context;

/** The contacts shell component's screen. */
public interface IopenInterface {
	void startContactShellActivity(Context context);
}
