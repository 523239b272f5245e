package com.template;

import com.jh.eventControler.EventControler;
import com.jh.news.com.message.AppMessage;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;

public class SocketMessageControler {
	/** Pushed news of a column: the menu item bound to its level-one column shows a red point. */
	public static void newsNotice(AppMessage message) {
		columnRedPoint(message.getFirstPartId(), true);
	}

	/** Shows or hides the red point of the menu item bound to this column, if one is. */
	public static void columnRedPoint(String partId, boolean redpoint) {
		SideiItemDto item = MenuControllerImpl.getInstance().getBindSideiItemDto(partId);
		if (item instanceof JHMenuItem) {
			RedPointEvent event = new RedPointEvent("", 0);
			event.setId(((JHMenuItem) item).getId());
			event.setRedpoint(redpoint);
			EventControler.getDefault().post(event);
		}
	}
}
