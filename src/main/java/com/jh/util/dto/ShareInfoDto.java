/*
 * Holds the share details of a page: links, title, text, image and two integer kinds. Only getters
 * exist, so each field keeps its Java default, null or 0, unless it is filled reflectively, for
 * example by a Gson parse.
 */
package com.jh.util.dto;

/** What a web page shares. */
public class ShareInfoDto {
	private String shareSquareUrl;
	private String shareUrl;
	private String shareTitle;
	private String shareContent;
	private String message;
	private String actionName;
	private String imgUrl;
	private int sourceType;
	private int shareType;

	public String getShareSquareUrl() {
		return shareSquareUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getMessage() {
		return message;
	}

	public String getActionName() {
		return actionName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getShareType() {
		return shareType;
	}
}
