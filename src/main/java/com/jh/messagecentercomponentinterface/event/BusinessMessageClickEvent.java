package com.jh.messagecentercomponentinterface.event;

import android.content.Context;

/** A tapped message, for the component of its business: its stored JSON. */
public class BusinessMessageClickEvent {
	private Context context;
	private String json;
	private String msg;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
