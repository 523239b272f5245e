/*
 * Turns each received update entry into a BusinessMessageDTO, saves it through
 * MessageCenterHandler and posts a MessageNotifyEvent on the app's event bus, one event per entry.
 * The singleton also keeps a context from setContext, which handleMessage does not read.
 */
package com.jh.common.messagecenter.protocal.reflecthandler;

import android.content.Context;

import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponent.MessageCenterHandler;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.interfaces.MessageCenterConstants;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jinher.commonlib.R;

import java.util.Collections;
import java.util.List;

/** Update notices (UP_MSG): each becomes the message center's update message, in its default group. */
public class UpdateHandler {
	private static final UpdateHandler instance = new UpdateHandler();
	private Context context;

	public static UpdateHandler getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void handleMessage(List<List> msgs) {
		// A null list is skipped; each entry must hold at least one element, since its first
		// element is the message text.
		for (int i = 0; msgs != null && i < msgs.size(); i++) {
			BusinessMessageDTO message = new BusinessMessageDTO();
			// Every entry gets this same fixed message id.
			message.setMessageId(MessageCenterConstants.UPDATEMESSAGEID);
			message.setParentId(MessageCenterConstants.DEFAULT_GROUP_ID);
			message.setMessageName("版本更新");
			// String.valueOf turns a null first element into the text "null".
			message.setMessageContent(String.valueOf(msgs.get(i).get(0)));
			message.setDefaultId(R.drawable.gp);
			MessageCenterHandler.save(message, null);
			EventControler.getDefault().post(new MessageNotifyEvent("shengjicode", Collections.singletonList(message)));
		}
	}
}
