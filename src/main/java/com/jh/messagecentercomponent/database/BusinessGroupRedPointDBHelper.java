package com.jh.messagecentercomponent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.jh.messagecentercomponent.model.BusinessGroupRedPointDTO;

/** The read status of rows and messages per signed-in user, in the message center's database. */
public class BusinessGroupRedPointDBHelper {
	private final Context context;

	private BusinessGroupRedPointDBHelper(Context context) {
		this.context = context;
	}

	public static BusinessGroupRedPointDBHelper getInstance(Context context) {
		return new BusinessGroupRedPointDBHelper(context);
	}

	public void insertOrUpdateBusinessGroupRedPoint(BusinessGroupRedPointDTO dto) {
		ContentValues values = new ContentValues();
		values.put("itemId", dto.getItemId());
		values.put("loginUserId", dto.getLoginUserId());
		values.put("readStatus", dto.getReadStatus());
		BusinessMessageDBHelper.getInstance(context).getWritableDatabase()
				.replace(BusinessMessageDBHelper.RED_POINT, null, values);
	}

	/** The user's unread message-center rows. */
	public int queryUnreadCount(String loginUserId) {
		return (int) DatabaseUtils.longForQuery(BusinessMessageDBHelper.getInstance(context).getReadableDatabase(),
				"SELECT COUNT(*) FROM " + BusinessMessageDBHelper.GROUP + " g JOIN " + BusinessMessageDBHelper.RED_POINT
						+ " r ON r.itemId = g.messageId AND r.loginUserId = g.loginUserId"
						+ " WHERE g.loginUserId = ? AND r.readStatus = 1", new String[] { loginUserId });
	}

	/** 1 when the item is unread, else 0. */
	public int queryReadStatus(String itemId, String loginUserId) {
		Cursor cursor = BusinessMessageDBHelper.getInstance(context).getReadableDatabase().query(
				BusinessMessageDBHelper.RED_POINT, new String[] { "readStatus" }, "itemId = ? AND loginUserId = ?",
				new String[] { itemId, loginUserId }, null, null, null);
		try {
			return cursor.moveToNext() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
