package com.jh.templateinterface.model;

import java.io.Serializable;

/** A column (menu item or news column) as the menu settings give it. */
public class SideiItemDto implements Serializable {
	private String partId = "";
	private String partName = "";
	private String linkUrl = "";
	private String authorityGroup = "";

	public String getPartId() {
		return partId;
	}

	public String getPartName() {
		return partName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getAuthorityGroup() {
		return authorityGroup;
	}
}
