/*
 * Writes departments into the contacts database. Each getInstance call makes a new DAO over the
 * shared helper.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.DeptInfoDTO;

import java.util.List;

public class DeptInfoDao {
	private final Context context;

	private DeptInfoDao(Context context) {
		this.context = context;
	}

	public static DeptInfoDao getInstance(Context context) {
		return new DeptInfoDao(context);
	}

	/** Replaces the stored departments with these. */
	public void addDeptInfoAndClearTable(List<DeptInfoDTO> depts) {
		SQLiteDatabase db = ContactDBHelper.db(context);
		// One transaction: if any step throws, endTransaction without setTransactionSuccessful
		// rolls back and leaves the old rows.
		db.beginTransaction();
		try {
			// Every row is deleted first, so an empty list leaves the table empty; a null list
			// throws here and rolls back.
			db.delete("dept", null, null);
			for (DeptInfoDTO dept : depts) {
				ContentValues values = new ContentValues();
				values.put("deptId", dept.getDeptId());
				values.put("deptName", dept.getDeptName());
				db.insert("dept", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
