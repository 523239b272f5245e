/*
 * Declares one share call taking a URL, title, content variants, a rule, an icon and type codes.
 */
package com.jh.publicwebviewcomponentinterface.interfaces;

public interface IWebviewShare {
	void doShare(String shareUrl, String shareTitle, String shareKeyContent, String shareNoKeyContent,
			String shareRule, String shareIconUrl, String rrMessage, int sourceType, int shareType);
}
