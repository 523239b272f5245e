package com.jh.news.company.bean;

/** An enterprise: its app, name and logo. */
public class CompanyRes {
	private String appId;
	private String name;
	private String logourl;

	public String getAppId() {
		return appId;
	}

	public String getName() {
		return name;
	}

	public String getLogourl() {
		return logourl;
	}
}
