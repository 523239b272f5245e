package com.template;

import android.content.Context;

import com.jh.component.AppInit;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.model.SideiItemDto;

/** The template's start: taps on columns (ClickEvents with a SideiItemDto) go to SideiItemDtoClickImpl. */
public class TemplateInit implements AppInit {
	@Override
	public void initApp(Context context) {
		if (!EventControler.getDefault().isRegistered(this)) {
			EventControler.getDefault().register(this);
		}
	}

	public void onEventMainThread(ClickEvent event) {
		if (event.getObject() instanceof SideiItemDto) {
			new SideiItemDtoClickImpl().executeClickEvent(event);
		}
	}
}
