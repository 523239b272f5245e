/*
 * Holds the fields of a pushed news message as read from its JSON; there are no setters, only
 * getters. Two fields, authorityGroup and gold, are themselves JSON list text. The two ...FromJson
 * methods parse them into JurisdictionLimitGroupItem lists each time they are called.
 */
package com.jh.news.com.message;

import android.text.TextUtils;

import com.jh.templateinterface.limit.dto.JurisdictionLimitGroupItem;
import com.jh.util.GsonUtil;

import java.util.List;

/** A pushed news-component message, as its JSON content carries it. */
public class AppMessage {
	/**
	 * Named values of newsType: 2 atlas, 3 forum, 4 commercia; other values have no constant here.
	 */
	public static final int newsType_atlas = 2;
	public static final int newsType_forum = 3;
	public static final int newsType_commercia = 4;

	private int appType;
	private boolean isShow;
	private int childType;
	private String firstPartId;
	private String partId;
	private String partName;
	private String bizId;
	private int newsType;
	private String title;
	private String content;
	private String summary;
	private String detailUrl;
	private String shareUrl;
	private int publishMethod;
	/**
	 * JSON list text, parsed by getAuthorityGroupFromJson.
	 */
	private String authorityGroup;
	/**
	 * JSON list text, parsed by getGoldGroupFromJson.
	 */
	private String gold;
	private String androidPackageName;
	private String downLoadUrl;

	public int getAppType() {
		return appType;
	}

	public boolean isIsShow() {
		return isShow;
	}

	public int getChildType() {
		return childType;
	}

	public String getFirstPartId() {
		return firstPartId;
	}

	public String getPartId() {
		return partId;
	}

	public String getPartName() {
		return partName;
	}

	public String getBizId() {
		return bizId;
	}

	public int getNewsType() {
		return newsType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSummary() {
		return summary;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getPublishMethod() {
		return publishMethod;
	}

	public String getAuthorityGroup() {
		return authorityGroup;
	}

	public String getGold() {
		return gold;
	}

	/** The groups allowed to read the news (JSON list); null when unrestricted. */
	public List<JurisdictionLimitGroupItem> getAuthorityGroupFromJson() {
		// TextUtils.isEmpty treats null and "" alike, so both give null rather than an empty list.
		// The text is parsed anew on every call and nothing is cached.
		return TextUtils.isEmpty(authorityGroup) ? null : GsonUtil.parseList(authorityGroup, JurisdictionLimitGroupItem.class);
	}

	/** The paid groups of the news (JSON list); null when free. */
	public List<JurisdictionLimitGroupItem> getGoldGroupFromJson() {
		// Same rule as the authority list: null or "" gold gives null, and anything else is parsed
		// as a list.
		return TextUtils.isEmpty(gold) ? null : GsonUtil.parseList(gold, JurisdictionLimitGroupItem.class);
	}

	public String getAndroidPackageName() {
		return androidPackageName;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}
}
