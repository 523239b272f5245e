/*
 * Unchecked exception, built from either a message or a wrapped cause.
 */
package com.jh.exception;

public class JHException extends RuntimeException {
	public JHException(String message) {
		super(message);
	}

	public JHException(Throwable cause) {
		super(cause);
	}
}
