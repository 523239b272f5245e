/*
 * Request body for the company lookup: only the app id, which CompanyTask formats to JSON.
 */
package com.jh.news.company.bean;

public class ReqCompanyDTO {
	private String appid;

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
