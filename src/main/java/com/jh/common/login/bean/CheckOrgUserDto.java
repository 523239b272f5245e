package com.jh.common.login.bean;

/** The org membership question: does the user belong to the org. */
public class CheckOrgUserDto {
	private String orgId;
	private String userId;

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
