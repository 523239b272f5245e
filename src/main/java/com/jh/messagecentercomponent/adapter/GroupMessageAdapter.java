package com.jh.messagecentercomponent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.messagecentercomponent.database.BusinessGroupRedPointDBHelper;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jinher.commonlib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The messages of one group (or the message center's rows), pinned first, then the newest; the list given is the one shown. */
public class GroupMessageAdapter<T extends BusinessMessageDTO> extends BaseAdapter {
	private final Context context;
	private List<T> messages = new ArrayList<T>();

	public GroupMessageAdapter(Context context) {
		this.context = context;
	}

	public void setMessages(List<T> messages) {
		this.messages = messages;
	}

	public List<T> getMessages() {
		return messages;
	}

	public void notifyData() {
		Collections.sort(messages);
		notifyDataSetChanged();
	}

	public void notifyDelData(T dto) {
		messages.remove(dto);
		notifyDataSetChanged();
	}

	/** The message replaces the one at index, or comes in when it is of this list's group (parentId). */
	public void notifyAddChatData(T dto, int index, String parentId) {
		if (index != -1) {
			messages.set(index, dto);
		} else if (parentId.equals(dto.getParentId())) {
			messages.add(dto);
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
		return bindRow(context, convertView, parent, messages.get(position));
	}

	/** A row: head, name, content, time, the pinned mark and the red point of an unread item. */
	private static View bindRow(Context context, View row, ViewGroup parent, BusinessMessageDTO dto) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.mc_item_message, parent, false);
		}
		ImageView head = row.findViewById(R.id.mc_item_head);
		Bitmap bitmap = dto.getMessageBitmapHead() == null ? null : BitmapFactory.decodeFile(dto.getMessageBitmapHead());
		if (bitmap != null) {
			head.setImageBitmap(bitmap);
		} else {
			head.setImageResource(dto.getDefaultId());
		}
		((TextView) row.findViewById(R.id.mc_item_name)).setText(dto.getMessageName());
		((TextView) row.findViewById(R.id.mc_item_content)).setText(
				dto.getSpannableString() != null ? dto.getSpannableString() : dto.getMessageContent());
		((TextView) row.findViewById(R.id.mc_item_time)).setText(
				new SimpleDateFormat("MM-dd HH:mm").format(new Date(dto.getMessageTime())));
		row.findViewById(R.id.mc_item_top).setVisibility(dto.isTop() ? View.VISIBLE : View.GONE);
		boolean unread = BusinessGroupRedPointDBHelper.getInstance(context).queryReadStatus(dto.getMessageId(),
				dto.getLoginUserId()) == 1;
		row.findViewById(R.id.mc_item_red_point).setVisibility(unread ? View.VISIBLE : View.GONE);
		return row;
	}
}
