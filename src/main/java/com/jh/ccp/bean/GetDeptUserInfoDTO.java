/*
 * Parsed server answer: a result code and the department list with its users.
 */
package com.jh.ccp.bean;

import java.util.List;

public class GetDeptUserInfoDTO {
	private int Code;
	private List<DeptInfoDTO> DeptListInfo;

	public int getCode() {
		return Code;
	}

	public List<DeptInfoDTO> getDeptListInfo() {
		return DeptListInfo;
	}
}
