package com.jh.templateinterface.event;

import android.content.Context;

import com.jh.eventControler.BaseEvent;

/** A tap on a column: the item, the screen it was tapped on and the activity that shows it. */
public class ClickEvent extends BaseEvent {
	private Context context;
	private Object object;
	private Class<?> clas;

	public ClickEvent(String msg, int tag) {
		super(msg, tag);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Class<?> getClas() {
		return clas;
	}

	public void setClas(Class<?> clas) {
		this.clas = clas;
	}
}
