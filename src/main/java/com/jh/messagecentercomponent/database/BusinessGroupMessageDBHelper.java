package com.jh.messagecentercomponent.database;

import android.content.ContentValues;
import android.content.Context;

import com.jh.messagecentercomponent.model.BusinessGroupMessageDTO;

import java.util.List;

/** The message center's rows per signed-in user, in the message center's database. */
public class BusinessGroupMessageDBHelper {
	private final Context context;

	private BusinessGroupMessageDBHelper(Context context) {
		this.context = context;
	}

	public static BusinessGroupMessageDBHelper getInstance(Context context) {
		return new BusinessGroupMessageDBHelper(context);
	}

	public List<BusinessGroupMessageDTO> queryBusinessGroupMessages(String loginUserId) {
		return BusinessMessageDBHelper.query(context, BusinessMessageDBHelper.GROUP, BusinessGroupMessageDTO.class,
				"loginUserId = ?", loginUserId);
	}

	/** A new row, or the new content of a row, whose pin stays. */
	public void insertOrUpdateBusinessGroupMessage(BusinessGroupMessageDTO dto) {
		ContentValues values = BusinessMessageDBHelper.values(dto);
		values.remove("isTop");
		values.remove("topTime");
		if (BusinessMessageDBHelper.update(context, BusinessMessageDBHelper.GROUP, values, dto) == 0) {
			BusinessMessageDBHelper.getInstance(context).getWritableDatabase()
					.insert(BusinessMessageDBHelper.GROUP, null, BusinessMessageDBHelper.values(dto));
		}
	}

	public void deleteBusinessGroup(String loginUserId, BusinessGroupMessageDTO dto) {
		BusinessMessageDBHelper.getInstance(context).getWritableDatabase().delete(BusinessMessageDBHelper.GROUP,
				BusinessMessageDBHelper.BY_ID, new String[] { loginUserId, dto.getMessageId() });
	}

	public void updateIsTop(BusinessGroupMessageDTO dto) {
		BusinessMessageDBHelper.update(context, BusinessMessageDBHelper.GROUP, BusinessMessageDBHelper.topValues(dto),
				dto);
	}

	public void updateBusinessGroup(BusinessGroupMessageDTO dto) {
		BusinessMessageDBHelper.update(context, BusinessMessageDBHelper.GROUP, BusinessMessageDBHelper.values(dto), dto);
	}
}
