package com.jh.messagecentercomponent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.exception.JHException;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The message center's database (messages, group rows, read status, each per signed-in user) and its messages. */
public class BusinessMessageDBHelper extends SQLiteOpenHelper {
	static final String MESSAGE = "business_message";
	static final String GROUP = "business_group";
	static final String RED_POINT = "group_red_point";
	private static final String COLUMNS = " (loginUserId TEXT, messageId TEXT, parentId TEXT, messageName TEXT, "
			+ "messageContent TEXT, messageHead TEXT, messageType TEXT, messageTime INTEGER, defaultId INTEGER, "
			+ "isTop INTEGER, topTime INTEGER, businessJson TEXT, PRIMARY KEY (loginUserId, messageId))";
	static final String BY_ID = "loginUserId = ? AND messageId = ?";
	private static BusinessMessageDBHelper instance;
	private final Context context;

	private BusinessMessageDBHelper(Context context) {
		super(context, "messagecenter.db", null, 1);
		this.context = context;
	}

	public static synchronized BusinessMessageDBHelper getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new BusinessMessageDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + MESSAGE + COLUMNS);
		db.execSQL("CREATE TABLE " + GROUP + COLUMNS);
		db.execSQL("CREATE TABLE " + RED_POINT
				+ " (loginUserId TEXT, itemId TEXT, readStatus INTEGER, PRIMARY KEY (loginUserId, itemId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	static ContentValues values(BusinessMessageDTO dto) {
		ContentValues values = new ContentValues();
		values.put("loginUserId", dto.getLoginUserId());
		values.put("messageId", dto.getMessageId());
		values.put("parentId", dto.getParentId());
		values.put("messageName", dto.getMessageName());
		values.put("messageContent", dto.getMessageContent());
		values.put("messageHead", dto.getMessageHead());
		values.put("messageType", dto.getMessageType());
		values.put("messageTime", dto.getMessageTime());
		values.put("defaultId", dto.getDefaultId());
		values.put("businessJson", dto.getBusinessJson());
		values.putAll(topValues(dto));
		return values;
	}

	static ContentValues topValues(BusinessMessageDTO dto) {
		ContentValues values = new ContentValues();
		values.put("isTop", dto.isTop() ? 1 : 0);
		values.put("topTime", dto.getTopTime() == null ? null : dto.getTopTime().getTime());
		return values;
	}

	static <T extends BusinessMessageDTO> List<T> query(Context context, String table, Class<T> cls,
			String selection, String... args) {
		Cursor cursor = getInstance(context).getReadableDatabase().query(table, null, selection, args, null, null,
				"messageTime DESC, rowid DESC");
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T dto = cls.newInstance();
				dto.setLoginUserId(cursor.getString(cursor.getColumnIndex("loginUserId")));
				dto.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
				dto.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
				dto.setMessageName(cursor.getString(cursor.getColumnIndex("messageName")));
				dto.setMessageContent(cursor.getString(cursor.getColumnIndex("messageContent")));
				dto.setMessageHead(cursor.getString(cursor.getColumnIndex("messageHead")));
				dto.setMessageType(cursor.getString(cursor.getColumnIndex("messageType")));
				dto.setMessageTime(cursor.getLong(cursor.getColumnIndex("messageTime")));
				dto.setDefaultId(cursor.getInt(cursor.getColumnIndex("defaultId")));
				dto.setTop(cursor.getInt(cursor.getColumnIndex("isTop")) == 1);
				int topTime = cursor.getColumnIndex("topTime");
				dto.setTopTime(cursor.isNull(topTime) ? null : new Date(cursor.getLong(topTime)));
				dto.setBusinessJson(cursor.getString(cursor.getColumnIndex("businessJson")));
				list.add(dto);
			}
		} catch (ReflectiveOperationException e) {
			throw new JHException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	static int update(Context context, String table, ContentValues values, BusinessMessageDTO dto) {
		return getInstance(context).getWritableDatabase().update(table, values, BY_ID,
				new String[] { dto.getLoginUserId(), dto.getMessageId() });
	}

	public void insertBusinessMessage(BusinessMessageDTO dto) {
		getWritableDatabase().replace(MESSAGE, null, values(dto));
	}

	public String queryBusinessJson(String userId, String groupId, String messageId) {
		List<BusinessMessageDTO> list = query(context, MESSAGE, BusinessMessageDTO.class,
				BY_ID + " AND parentId = ?", userId, messageId, groupId);
		return list.isEmpty() ? null : list.get(0).getBusinessJson();
	}

	public BusinessMessageDTO queryLastBusinessMessage(String userId, String parentId) {
		List<BusinessMessageDTO> list = queryBusinessMessages(userId, parentId);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<BusinessMessageDTO> queryBusinessMessages(String userId, String parentId) {
		return query(context, MESSAGE, BusinessMessageDTO.class, "loginUserId = ? AND parentId = ?", userId, parentId);
	}

	public void deleteGroupBusiness(String userId, String groupId) {
		getWritableDatabase().delete(MESSAGE, "loginUserId = ? AND parentId = ?", new String[] { userId, groupId });
	}

	public void deleteBusiness(String userId, String messageId) {
		getWritableDatabase().delete(MESSAGE, BY_ID, new String[] { userId, messageId });
	}

	public void updateIsTop(BusinessMessageDTO dto) {
		update(context, MESSAGE, topValues(dto), dto);
	}

	public void updateBusiness(BusinessMessageDTO dto) {
		update(context, MESSAGE, values(dto), dto);
	}
}
