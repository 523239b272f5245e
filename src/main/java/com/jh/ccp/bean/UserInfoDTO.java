/*
 * One user from the server answer, linked to a department by DeptId.
 */
package com.jh.ccp.bean;

public class UserInfoDTO {
	private String UserId;
	private String UserName;
	private String DeptId;

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getDeptId() {
		return DeptId;
	}
}
