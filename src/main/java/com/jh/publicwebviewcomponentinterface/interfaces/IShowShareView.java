/*
 * Declares showing a share panel from a page URL, a title, content keyed by integer, an image and
 * a message, with a source of short-URL text.
 */
package com.jh.publicwebviewcomponentinterface.interfaces;

import com.jh.publicshareinterface.interfaces.IshareView;

import java.util.HashMap;

public interface IShowShareView {
	void showShareView(String shareWebPageUrl, String shareTitle, HashMap<Integer, String> content,
			String shareImageUrl, String shareMessage, String shareAppName, int sourceType, int shareType,
			IshareView.IShareShortUrlContent iShareShortUrlContent);
}
