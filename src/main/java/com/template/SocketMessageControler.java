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
		SideiItemDto item = MenuControllerImpl.getInstance().getBindSideiItemDto(message.getFirstPartId());
		if (item instanceof JHMenuItem) {
			RedPointEvent event = new RedPointEvent("", 0);
			event.setId(((JHMenuItem) item).getId());
			event.setRedpoint(true);
			EventControler.getDefault().post(event);
		}
	}
}
