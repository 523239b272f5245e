/*
 * Serializable news item passed between screens. newsState and publishMethod are the codes that
 * pick how it opens. NewsContentActivity sends publishMethod 2 to its video page.
 */
package com.jh.news.news.model;

import java.io.Serializable;

/** A news item. newsState 2 is an image atlas; publishMethod 2 is a video. */
public class ReturnNewsDTO implements Serializable {
	private String newsId;
	/**
	 * authorityGroup, gold and content have setters but no getters. They leave the object only
	 * through serialization, such as GsonUtil.format when a news item is passed on as JSON.
	 */
	private String authorityGroup;
	private String gold;
	private int newsState;
	private String detailUrl;
	private String shareUrl;
	private String title;
	private String content;
	/**
	 * An int, so an unset value reads 0, which is not the video code 2.
	 */
	private int publishMethod;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setAuthorityGroup(String authorityGroup) {
		this.authorityGroup = authorityGroup;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public int getNewsState() {
		return newsState;
	}

	public void setNewsState(int newsState) {
		this.newsState = newsState;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPublishMethod() {
		return publishMethod;
	}

	public void setPublishMethod(int publishMethod) {
		this.publishMethod = publishMethod;
	}
}
