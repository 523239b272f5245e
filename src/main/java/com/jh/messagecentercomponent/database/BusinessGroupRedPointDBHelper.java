package com.jh.messagecentercomponent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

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
