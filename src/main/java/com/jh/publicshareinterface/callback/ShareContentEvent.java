package com.jh.publicshareinterface.callback;

/** Called by the share panel when the user shares. */
public interface ShareContentEvent {
	void getShareContent();
}
