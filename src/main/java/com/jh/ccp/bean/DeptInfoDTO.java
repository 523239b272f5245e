/*
 * One department from the server answer with its users, filled by JSON parsing under the sent
 * names.
 */
package com.jh.ccp.bean;

import java.util.List;

public class DeptInfoDTO {
	private String DeptId;
	private String DeptName;
	private List<UserInfoDTO> UserInfoList;

	public String getDeptId() {
		return DeptId;
	}

	public String getDeptName() {
		return DeptName;
	}

	public List<UserInfoDTO> getUserInfoList() {
		return UserInfoList;
	}
}
