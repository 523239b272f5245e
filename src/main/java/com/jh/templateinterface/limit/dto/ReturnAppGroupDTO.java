package com.jh.templateinterface.limit.dto;

/** A group of the app the user belongs to. */
public class ReturnAppGroupDTO {
	private String groupId;

	public String getGroupId() {
		return groupId;
	}
}
