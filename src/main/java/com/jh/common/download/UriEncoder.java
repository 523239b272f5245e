/*
 * Rebuilds URL queries with Uri.Builder.
 */
package com.jh.common.download;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

public class UriEncoder {
	/** The url with its query rebuilt from the params, encoded. */
	public static String appendParams(Map<String, String> params, String url) {
		// clearQuery drops the old query, so only params remain; for example, a?x=1 with {y: "b
		// c"} gives a?y=b%20c.
		Uri.Builder builder = Uri.parse(url).buildUpon().clearQuery();
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.appendQueryParameter(param.getKey(), param.getValue());
		}
		return builder.build().toString();
	}

	public static Set<String> getQueryParameterNames(Uri uri) {
		return uri.getQueryParameterNames();
	}
}
