/*
 * Turns each pushed batch into one NewsAllMessageEvent per content entry and hands it to the
 * NewsApplication singleton, keeping the batch's product type and second type.
 */
package com.jh.news.com.utils;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.templateinterface.event.NewsAllMessageEvent;

import java.util.List;

/** The news component's handler (registry msgtype SYS_MSG): hands each pushed message to NewsApplication. */
public class NewsMessageHandler extends DefaultMessageHandler {
	@Override
	public void handleMessage(List<String> msgIds, List<List> msgs, String appId, String msgType, long packId,
			String reback, String xns, String cmd, String productType, String productSecondType) {
		// A null batch is dropped; the ids, appId and other arguments play no part.
		if (msgs == null) {
			return;
		}
		for (List msg : msgs) {
			// Each entry of each inner list is sent on its own; String.valueOf turns a null entry
			// into "null".
			for (Object content : msg) {
				NewsApplication.getInstance().handleMessage(
						new NewsAllMessageEvent(String.valueOf(content), productType, productSecondType));
			}
		}
	}
}
