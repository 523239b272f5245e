package com.jh.messagecentercomponent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The message center's rows, pinned first, then the newest; the list given is the one shown. */
public class MessageCenterAdapter extends BaseAdapter {
	private final Context context;
	private List<BusinessGroupMessageDTO> messages = new ArrayList<BusinessGroupMessageDTO>();

	public MessageCenterAdapter(Context context) {
		this.context = context;
	}

	public void setMessages(List<BusinessGroupMessageDTO> messages) {
		this.messages = messages;
	}

	public List<BusinessGroupMessageDTO> getMessages() {
		return messages;
	}

	public void notifyData() {
		Collections.sort(messages);
		notifyDataSetChanged();
	}

	public void notifyDelData(BusinessGroupMessageDTO dto) {
		messages.remove(dto);
		notifyDataSetChanged();
	}

	/** The row replaces the one at index, or comes in at -1. */
	public void notifyAddChatData(BusinessGroupMessageDTO dto, int index) {
		if (index == -1) {
			messages.add(dto);
		} else {
			messages.set(index, dto);
		}
		notifyData();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return GroupMessageAdapter.bindRow(context, convertView, parent, messages.get(position));
	}
}
