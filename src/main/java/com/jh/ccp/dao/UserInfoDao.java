/*
 * Reads and writes users in the contacts database, with a new DAO for each getInstance call.
 * queryUserNames returns the names ordered by department, then user id. updateOrInsertUserInfos
 * upserts a batch in one transaction.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.task.ITaskCallBack;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
	private final Context context;

	private UserInfoDao(Context context) {
		this.context = context;
	}

	public static UserInfoDao getInstance(Context context) {
		return new UserInfoDao(context);
	}

	/** The stored users' names, by department. */
	public List<String> queryUserNames() {
		// Ordering by deptId, then userId keeps a department's users together; an empty table
		// gives an empty list.
		Cursor cursor = ContactDBHelper.db(context).query("user", new String[] { "userName" }, null, null, null, null,
				"deptId, userId");
		List<String> names = new ArrayList<String>();
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading throws.
			cursor.close();
		}
		return names;
	}

	/** Stores the users, replacing those with the same id. */
	public void updateOrInsertUserInfos(List<UserInfoDTO> users, boolean clear, ITaskCallBack callBack) {
		SQLiteDatabase db = ContactDBHelper.db(context);
		db.beginTransaction();
		try {
			// A null list just commits an empty transaction.
			if (users != null) {
				for (UserInfoDTO user : users) {
					ContentValues values = new ContentValues();
					values.put("userId", user.getUserId());
					values.put("userName", user.getUserName());
					values.put("deptId", user.getDeptId());
					// CONFLICT_REPLACE swaps out the row with the same userId; users not in the
					// list keep their rows.
					db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
