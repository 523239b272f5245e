/*
 * Reads and writes JSON with one shared Gson instance. Both parse methods turn any runtime failure
 * from Gson into a JHException.
 */
package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.exception.JHException;

import java.util.List;

public class GsonUtil {
	private static final Gson gson = new Gson();

	public static <T> T parseMessage(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (RuntimeException e) {
			throw new JHException(e);
		}
	}

	public static <T> List<T> parseList(String json, Class<T> cls) {
		try {
			// Builds the List-of-cls type at runtime, because List.class alone would lose the
			// element type.
			return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (RuntimeException e) {
			throw new JHException(e);
		}
	}

	public static String format(Object object) {
		return gson.toJson(object);
	}
}
