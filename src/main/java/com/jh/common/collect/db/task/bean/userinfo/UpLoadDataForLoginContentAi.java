/*
 * Login part of a login record: network type and account, serialized by field name.
 */
package com.jh.common.collect.db.task.bean.userinfo;

public class UpLoadDataForLoginContentAi {
	private String nettype;
	private String iuaccount;

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public void setIuaccount(String iuaccount) {
		this.iuaccount = iuaccount;
	}
}
