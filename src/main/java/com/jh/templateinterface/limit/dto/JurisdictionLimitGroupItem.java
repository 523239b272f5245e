package com.jh.templateinterface.limit.dto;

/** A group an item is limited to. */
public class JurisdictionLimitGroupItem {
	private String groupId;

	public String getGroupId() {
		return groupId;
	}
}
