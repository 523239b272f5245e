/*
 * Puts itself in place of the handler of one named component in Configuration, keeping the old
 * handler and type list, and adds extra message types so those messages reach it too. restore puts
 * the handler back and drops the added types. Each handled message becomes one space-separated
 * line in calls.
 */
package com.jh.component;

import android.content.Context;

import com.jh.common.messagecenter.DefaultMessageHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: takes a component's place in Configuration.handleMessage and records each message, one line a call. */
public class MessageSpy extends DefaultMessageHandler {
	/**
	 * A copy-on-write list, so socket threads can add lines while a test reads them.
	 */
	public final List<String> calls = new CopyOnWriteArrayList<String>();
	private final Configuration.Component component;
	private final DefaultMessageHandler handler;
	private final List<String> msgTypes;

	public MessageSpy(Context context, String name, String... msgTypes) {
		Configuration.getInstance(context).initEachComponentObj(context);
		component = Configuration.getInstance(context).getComponentByName(name);
		handler = component.handlerObj;
		// Copied before the additions, so retainAll in restore removes only the added types.
		this.msgTypes = new ArrayList<String>(component.msgTypes);
		component.handlerObj = this;
		component.msgTypes.addAll(Arrays.asList(msgTypes));
	}

	public void restore() {
		component.handlerObj = handler;
		component.msgTypes.retainAll(msgTypes);
	}

	@Override
	public void handleMessage(List<String> msgIds, List<List> msgs, String appId, String msgType, long packId,
			String reback, String xns, String cmd, String productType, String productSecondType) {
		calls.add(msgIds + " " + msgs + " " + appId + " " + msgType + " " + reback + " " + xns + " " + cmd + " "
				+ productType + " " + productSecondType);
	}
}
