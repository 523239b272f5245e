package com.jh.common.messagecenter.protocal;

/** A message-center packet that could not be built or sent. */
public class SocketException extends RuntimeException {
	public SocketException(String message) {
		super(message);
	}
}
