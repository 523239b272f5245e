package com.jh.messagecentercomponent.adapter;

import android.content.Context;

import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;

/** The message center's rows, pinned first, then the newest; the list given is the one shown. */
public class MessageCenterAdapter extends GroupMessageAdapter<BusinessGroupMessageDTO> {
	public MessageCenterAdapter(Context context) {
		super(context);
	}

	/** The row replaces the one at index, or comes in at -1. */
	public void notifyAddChatData(BusinessGroupMessageDTO dto, int index) {
		if (index == -1) {
			getMessages().add(dto);
		} else {
			getMessages().set(index, dto);
		}
		notifyData();
	}
}
