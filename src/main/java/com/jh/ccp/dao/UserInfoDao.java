package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.task.ITaskCallBack;

import java.util.List;

public class UserInfoDao {
	private final Context context;

	private UserInfoDao(Context context) {
		this.context = context;
	}

	public static UserInfoDao getInstance(Context context) {
		return new UserInfoDao(context);
	}

	/** Stores the users, replacing those with the same id. */
	public void updateOrInsertUserInfos(List<UserInfoDTO> users, boolean clear, ITaskCallBack callBack) {
		SQLiteDatabase db = ContactDBHelper.db(context);
		db.beginTransaction();
		try {
			if (users != null) {
				for (UserInfoDTO user : users) {
					ContentValues values = new ContentValues();
					values.put("userId", user.getUserId());
					values.put("userName", user.getUserName());
					values.put("deptId", user.getDeptId());
					db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
