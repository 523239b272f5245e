/*
 * Registers itself on the app-wide event bus at start, then handles two events on the main thread.
 * A column tap is handed to a new SideiItemDtoClickImpl. A platform link event starts a background
 * task that posts the link to the authorize service and answers with a WebViewPlatFormUrlEvent,
 * carrying either the returned URL or false with no URL.
 */
package com.template;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.component.AppInit;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.publicwebviewcomponentinterface.event.WebViewPlatFormUrlEvent;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.PlatformWebUrlEvent;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

/**
 * The template's start: taps on columns (ClickEvents with a SideiItemDto) go to SideiItemDtoClickImpl; platform
 * links (JHChat redirects) are authorised by the sign-in service for the signed-in user.
 */
public class TemplateInit implements AppInit {
	@Override
	public void initApp(Context context) {
		// The check keeps a second initApp call from registering twice, which would deliver each
		// event twice.
		if (!EventControler.getDefault().isRegistered(this)) {
			EventControler.getDefault().register(this);
		}
	}

	public void onEventMainThread(ClickEvent event) {
		if (event.getObject() instanceof SideiItemDto) {
			new SideiItemDtoClickImpl().executeClickEvent(event);
		}
	}

	public void onEventMainThread(final PlatformWebUrlEvent event) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			// Set by doTask and read later by success, so it holds the authorised URL only after a
			// successful request.
			private String url;

			@Override
			public void doTask() throws JHException {
				JsonObject request = new JsonObject();
				request.addProperty("linkUrl", event.getLinkUrl());
				JsonObject answer = GsonUtil.parseMessage(
						new JHHttpClient().request(PublicUrls.authorizeLink(), request.toString()), JsonObject.class);
				// Any code other than 1 ends the task with the server's message as the error, and
				// then no URL is read.
				if (answer.get("code").getAsInt() != 1) {
					throw new JHException(answer.get("message").getAsString());
				}
				url = answer.get("url").getAsString();
			}

			@Override
			public void success() {
				EventControler.getDefault().post(new WebViewPlatFormUrlEvent(true, url));
			}

			@Override
			public void fail(String errorMessage) {
				EventControler.getDefault().post(new WebViewPlatFormUrlEvent(false, null));
			}
		});
	}
}
