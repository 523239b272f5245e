package com.jh.utils;

import android.content.Context;

import com.jh.common.download.UriEncoder;
import com.jh.common.utils.CPlusLoginResultSharePreference;

import java.util.Map;

public class GetWebUrl {
	/** Intent extras: a web page to open, and its red-point note. */
	public static String WEBURL = "weburl";
	public static String MESSAGE_RED = "message_red";

	/** The url for the business system its state names: a C+ ("jhcplus") page gets the C+ sign-in's user. */
	public static String getUrl(Context context, String state, String url) {
		if (!"jhcplus".equalsIgnoreCase(state)) {
			return url;
		}
		CPlusLoginResultSharePreference cplus = CPlusLoginResultSharePreference.getInstance(context);
		Map<String, String> params = UrlResolution.URLRequest(url);
		params.put("userId", cplus.getUserId());
		params.put("appSign", cplus.getAppSign());
		return UriEncoder.appendParams(params, url);
	}
}
