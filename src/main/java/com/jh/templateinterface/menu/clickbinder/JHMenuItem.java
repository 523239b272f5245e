/*
 * Describes one main-menu entry on top of the column fields it inherits. Every string field starts
 * as an empty string, so getURL().trim() in DefaultMenuClickHandler works even on an item left
 * unfilled.
 */
package com.jh.templateinterface.menu.clickbinder;

import com.jh.templateinterface.model.SideiItemDto;

/** An item of the main menu settings. */
public class JHMenuItem extends SideiItemDto {
	private String id = "";
	private String name = "";
	private String business = "";
	private String URL = "";
	private String extended = "";
	private String type = "";
	private String navigateNote = "";
	private int parentflag;
	/**
	 * The only field with a setter, so it can change after the item is built.
	 */
	private boolean defaultLoad;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBusiness() {
		return business;
	}

	public String getURL() {
		return URL;
	}

	public String getExtended() {
		return extended;
	}

	public String getType() {
		return type;
	}

	public String getNavigateNote() {
		return navigateNote;
	}

	public int getParentflag() {
		return parentflag;
	}

	public boolean isDefaultLoad() {
		return defaultLoad;
	}

	public void setDefaultLoad(boolean defaultLoad) {
		this.defaultLoad = defaultLoad;
	}
}
