/*
 * Declares a single operation, delete, which takes a string key.
 */
package com.jh.publicInterfaces;

public interface IPublicRedEvent {
	void delete(String key);
}
