/*
 * Only holds a name, built as class simple name, slash, given name: Foo.class with "net" gives
 * "Foo/net".
 */
package com.jh.log;

/** A named log. */
public class Logger {
	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(Class<?> cls, String name) {
		return new Logger(cls.getSimpleName() + "/" + name);
	}
}
