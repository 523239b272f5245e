/*
 * Splits a url's query into an ordered map from name to value.
 */
package com.jh.utils;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlResolution {
	/** The query parameters of the url, in order, names as written. */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// A null url, or one without '?', gives an empty map that can still be written to.
		int start = url == null ? -1 : url.indexOf('?');
		if (start < 0) {
			return params;
		}
		String query = url.substring(start + 1);
		// Drops the fragment, so "a?x=1#top" gives x=1.
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			// A name without '=' maps to an empty value, and a repeated name keeps its last value.
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				// Only values are decoded, so "%20" and '+' become spaces. A bad escape is logged
				// and the raw value is kept.
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put(name, value);
		}
		return params;
	}
}
