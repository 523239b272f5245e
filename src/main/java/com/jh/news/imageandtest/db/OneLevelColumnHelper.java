package com.jh.news.imageandtest.db;

import android.text.TextUtils;

import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

/** The level-one news columns: the columns of the main menu's NewsColumn items (their extended value). */
public class OneLevelColumnHelper {
	private static final OneLevelColumnHelper instance = new OneLevelColumnHelper();

	public static OneLevelColumnHelper getInstance() {
		return instance;
	}

	/** The column with this id, or null. */
	public SideiItemDto select(String partId) {
		for (JHMenuItem item : MenuControllerImpl.getInstance().getMainMenu().values()) {
			if ("NewsColumn".equals(item.getBusiness()) && !TextUtils.isEmpty(item.getExtended())) {
				SideiItemDto column = GsonUtil.parseMessage(item.getExtended(), SideiItemDto.class);
				if (column.getPartId().equals(partId)) {
					return column;
				}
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
