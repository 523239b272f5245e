package com.jh.common.messagecenter;

import java.util.List;

/** A component's handler for the message-center messages of its msgtypes (see the component registry). */
public abstract class DefaultMessageHandler {
	public abstract void handleMessage(List<String> msgIds, List<List> msgs, String appId, String msgType,
			long packId, String reback, String xns, String cmd, String productType, String productSecondType);
}
