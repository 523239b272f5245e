/*
 * Opens the contacts SQLite database, creating its dept and user tables, each keyed by id, on
 * first use. The DAOs in this package get the database through db.
 */
package com.jh.ccp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The contacts database: departments and users. */
class ContactDBHelper extends SQLiteOpenHelper {
	private static ContactDBHelper instance;
	private final Context context;

	private ContactDBHelper(Context context) {
		super(context, "contacts.db", null, 1);
		this.context = context;
	}

	static synchronized SQLiteDatabase db(Context context) {
		// Rebuilt when given another application context, so the helper only holds an application
		// context.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ContactDBHelper(context.getApplicationContext());
		}
		// getWritableDatabase opens or creates the file and runs onCreate the first time.
		return instance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE dept (deptId TEXT PRIMARY KEY, deptName TEXT)");
		db.execSQL("CREATE TABLE user (userId TEXT PRIMARY KEY, userName TEXT, deptId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
