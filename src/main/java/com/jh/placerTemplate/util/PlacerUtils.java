/*
 * Collects the news columns set in the main menu. Each item whose business is NewsColumn, in any
 * letter case, and whose extended JSON is not blank is parsed into a SideiItemDto, in menu order.
 */
package com.jh.placerTemplate.util;

import android.text.TextUtils;

import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PlacerUtils {
	/** The level-one news columns: those of the main menu's news items. */
	public static List<SideiItemDto> getNews() {
		List<SideiItemDto> news = new ArrayList<SideiItemDto>();
		for (JHMenuItem item : MenuControllerImpl.getInstance().getMainMenu().values()) {
			// getExtended must not return null, since trim is called on it before the emptiness
			// check.
			if ("NewsColumn".equalsIgnoreCase(item.getBusiness()) && !TextUtils.isEmpty(item.getExtended().trim())) {
				news.add(GsonUtil.parseMessage(item.getExtended(), SideiItemDto.class));
			}
		}
		return news;
	}
}
