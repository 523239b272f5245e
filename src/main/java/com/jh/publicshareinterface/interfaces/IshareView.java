/*
 * Declares the share panel's calls: clearing its tags and setting the source of short-URL share
 * text.
 */
package com.jh.publicshareinterface.interfaces;

/** The share component's panel (a RelativeLayout). */
public interface IshareView {
	void clearTags();

	void setGetShortUrlContent(IShareShortUrlContent content);

	interface IShareShortUrlContent {
		/**
		 * Returns the text to share, built from a short URL and the other share fields.
		 */
		String getShareShortUrlContent(String shortUrl, String picUrl, String shareTitle, String shareContent,
				String shareMessage, String shareAppName, int shareId);
	}
}
