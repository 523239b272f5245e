package com.jh.messagecentercomponent;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.protocal.reflecthandler.UpdateHandler;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.messagecentercomponent.database.BusinessGroupMessageDBHelper;
import com.jh.messagecentercomponent.database.BusinessGroupRedPointDBHelper;
import com.jh.messagecentercomponent.database.BusinessMessageDBHelper;
import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;
import com.jh.messagecentercomponent.model.BusinessGroupRedPointDTO;
import com.jh.messagecentercomponent.utils.MCGlobalVariable;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.interfaces.MessageCenterConstants;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.util.GsonUtil;
import com.jinher.commonlib.R;

import java.util.Collections;
import java.util.List;

/**
 * The message center's handler: a business message (BUSI_MSG, its JSON {code, title, content}) is stored in the
 * group registered for its code, or in the default group; an update notice (UP_MSG) goes to UpdateHandler.
 */
public class MessageCenterHandler extends DefaultMessageHandler {
	@Override
	public void handleMessage(List<String> msgIds, List<List> msgs, String appId, String msgType, long packId,
			String reback, String xns, String cmd, String productType, String productSecondType) {
		if ("UP_MSG".equals(msgType)) {
			UpdateHandler.getInstance().handleMessage(msgs);
			return;
		}
		for (int i = 0; msgIds != null && i < msgIds.size(); i++) {
			String json = String.valueOf(msgs.get(i).get(0));
			JsonObject business;
			try {
				business = GsonUtil.parseMessage(json, JsonObject.class);
			} catch (JHException e) {
				continue;
			}
			String code = text(business.get("code"));
			BusinessGroupDTO group = MCGlobalVariable.map.get(code);
			BusinessMessageDTO message = new BusinessMessageDTO();
			message.setMessageId(msgIds.get(i));
			message.setParentId(group == null ? MessageCenterConstants.DEFAULT_GROUP_ID : group.getSessionId());
			message.setMessageName(text(business.get("title")));
			message.setMessageContent(text(business.get("content")));
			message.setMessageType(productType);
			message.setBusinessJson(json);
			message.setDefaultId(R.drawable.gp);
			save(message, group);
			// the view shows a default-group message of an unregistered code as it shows the update notice
			EventControler.getDefault().post(new MessageNotifyEvent(group == null ? "shengjicode" : code,
					Collections.singletonList(message)));
		}
	}

	private static String text(JsonElement element) {
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}

	/**
	 * Stores the message for the signed-in user, unread, with its row: its group's row, or a row of its own in the
	 * default group; the message center's menu item shows its red point.
	 */
	public static void save(BusinessMessageDTO message, BusinessGroupDTO group) {
		Context context = AppSystem.getInstance().getContext();
		message.setLoginUserId(ContextDTO.getCurrentUserId());
		message.setMessageTime(System.currentTimeMillis());
		BusinessMessageDBHelper.getInstance(context).insertBusinessMessage(message);
		boolean own = MessageCenterConstants.DEFAULT_GROUP_ID.equals(message.getParentId());
		BusinessGroupMessageDTO row = new BusinessGroupMessageDTO();
		row.setMessageId(own ? message.getMessageId() : message.getParentId());
		row.setGroupId(message.getParentId());
		row.setLoginUserId(message.getLoginUserId());
		row.setMessageName(own ? message.getMessageName() : group.getSessionName());
		row.setMessageHead(own ? message.getMessageHead() : group.getIconUrl());
		row.setMessageContent(message.getMessageContent());
		row.setMessageType(message.getMessageType());
		row.setMessageTime(message.getMessageTime());
		row.setDefaultId(message.getDefaultId());
		BusinessGroupMessageDBHelper.getInstance(context).insertOrUpdateBusinessGroupMessage(row);
		for (String itemId : new String[] { row.getMessageId(), message.getMessageId() }) {
			BusinessGroupRedPointDTO unread = new BusinessGroupRedPointDTO();
			unread.setItemId(itemId);
			unread.setLoginUserId(message.getLoginUserId());
			unread.setReadStatus(1);
			BusinessGroupRedPointDBHelper.getInstance(context).insertOrUpdateBusinessGroupRedPoint(unread);
		}
		RedPointEvent point = new RedPointEvent("", 0);
		point.setId("MessageCenter");
		point.setRedpoint(true);
		point.setNoReadCount(BusinessGroupRedPointDBHelper.getInstance(context).queryUnreadCount(message.getLoginUserId()));
		EventControler.getDefault().post(point);
	}
}
