/*
 * Request body for the department-and-user query, serialized under these field names.
 */
package com.jh.ccp.bean;

public class DeptAndUserInfoReqDTO {
	private String OrgId;
	private String StrDateTime;

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public void setStrDateTime(String strDateTime) {
		StrDateTime = strDateTime;
	}
}
