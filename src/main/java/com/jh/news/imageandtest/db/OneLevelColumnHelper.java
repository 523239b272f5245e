package com.jh.news.imageandtest.db;

import com.jh.placerTemplate.util.PlacerUtils;
import com.jh.templateinterface.model.SideiItemDto;

/** The level-one news columns: the columns of the main menu's NewsColumn items (their extended value). */
public class OneLevelColumnHelper {
	private static final OneLevelColumnHelper instance = new OneLevelColumnHelper();

	public static OneLevelColumnHelper getInstance() {
		return instance;
	}

	/** The column with this id, or null. */
	public SideiItemDto select(String partId) {
		for (SideiItemDto column : PlacerUtils.getNews()) {
			if (column.getPartId().equals(partId)) {
				return column;
			}
		}
		return null;
	}

	public boolean isExists(String partId) {
		return select(partId) != null;
	}

	public String getParentName(String partId) {
		SideiItemDto column = select(partId);
		return column == null ? "" : column.getPartName();
	}
}
