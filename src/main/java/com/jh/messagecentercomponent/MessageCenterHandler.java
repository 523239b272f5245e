package com.jh.messagecentercomponent;

import com.jh.common.messagecenter.DefaultMessageHandler;

import java.util.List;

/** The message center's handler of the messages of its msgtypes. */
public class MessageCenterHandler extends DefaultMessageHandler {
	@Override
	public void handleMessage(List<String> msgIds, List<List> msgs, String appId, String msgType, long packId,
			String reback, String xns, String cmd, String productType, String productSecondType) {
	}
}
