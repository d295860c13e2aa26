/*
 * Opens the app's SQLite database and creates its schema: a shared contacts table, a
 * common-message table, and a chat-message table whose name carries the current account's aid and
 * cusId, so each account gets its own table. onCreate builds the tables on first open. onUpgrade
 * adds a column to every existing chat table when going from version 1 to 2. createChatMsgTable is
 * public and static so an account's chat table can also be created later; when given no database
 * it uses DatabaseManager's shared connection. Every table-name lookup needs MCSApplication's user
 * info to be set.
 */
package com.wellatra.mcs.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Appends aid, "_" and cusId directly to the base name, so "table_name_chat_msg" with aid 12
	 * and cusId 345 becomes "table_name_chat_msg12_345". getUserInfo() and currentAccoutVO must be
	 * non-null.
	 */
	public static String getAccountTableName(String tagleName) {
		StringBuilder sb = new StringBuilder();
		sb.append(tagleName);
		sb.append(MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid + "_"
				+ MCSApplication.getInstance().getUserInfo().cusId);
		return sb.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any failure, including missing user info, is printed and swallowed, so the database
		// still opens. The contacts and common tables are created only here, so if they fail they
		// stay absent.
		try {
			createContactsTable(db);
			// The chat table is skipped while cusId is 0. createChatMsgTable also returns early
			// itself when the account is null or its aid is 0.
			if(MCSApplication.getInstance().getUserInfo().cusId!=0) {
				createChatMsgTable(db);
			}
			createCommonMsgTable(db);
			LogUtils.d("dbHelper", "dbHelper onCreate");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			LogUtils.d("DBHelper", "dbHelper onUpgrade------------oldVersion:"
					+ oldVersion + ":newVersion:" + newVersion);
			// Only the step from version 1 to 2 changes the schema. It adds column_service_id to
			// every account's chat table, which createChatMsgTable already includes for
			// fresh installs.
			if (oldVersion == 1 && newVersion == 2) {

				List<String> tableNames = new ArrayList<String>();
				// GLOB with a trailing * matches every per-account chat table, because all of them
				// share the table_name_chat_msg prefix.
				Cursor cursor = db.rawQuery(
						"SELECT name FROM sqlite_master WHERE type='table' AND name GLOB ?",
						new String[] { "table_name_chat_msg*" });
				// Names are collected and the cursor is closed before any ALTER runs.
				try {
					while (cursor.moveToNext()) {
						tableNames.add(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
				// Each ALTER runs on its own. If one throws, the outer catch stops the loop, and
				// the remaining tables do not get the column.
				for (String tableName : tableNames) {
					String updSQL = "ALTER TABLE "
							+ tableName + " ADD COLUMN "
							+ "column_service_id" + " INT4";
					db.execSQL(updSQL);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates nothing when the account is null or its aid is 0. A null database argument means
	 * DatabaseManager must already be initialized, or getInstance throws.
	 */
	public static void createChatMsgTable(SQLiteDatabase database) {
		if(MCSApplication.getInstance().getUserInfo().currentAccoutVO==null) {
			return;
		}
		if(MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid==0) {
			return;
		}
		SQLiteDatabase db = database;
		if(db == null)
			db = DatabaseManager.getInstance().acquireDatabase();
		// column_msg_from_id is UNIQUE, so a second row with the same id is rejected rather than
		// stored twice. column_service_id here matches the column onUpgrade adds to older tables.
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ getAccountTableName("table_name_chat_msg")
				+ "(id integer primary key autoincrement, "
				+ "column_is_self_send"
				+ " INTEGER,"
				+ "column_msg_from_id"
				+ " text UNIQUE,"
				+ "column_user_info_id"
				+ " text,"
				+ "column_fans_id"
				+ " text,"
				+ "column_frans_type"
				+ " INTEGER,"
				+ "column_msg_status"
				+ " INTEGER,"
				+ "column_msg_json"
				+ " text,"
				+ "column_msg_content"
				+ " text,"
				+ "column_timestamp"
				+ " text,"
				+ "column_local_file_path"
				+ " text,"
				+ "column_msg_type"
				+ " text,"
				+ "column_is_fans_send"
				+ " INTEGER,"
				+ "column_service_id"
				+ " INT4,"
				+ "column_is_read" + " INTEGER)";
		// SQL errors are printed and ignored, so a caller cannot tell from this method whether the
		// table now exists.
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rows are unique by COLUMN_CONTACTS_INFO_ID, the column for ContactsVO.userInfoId.
	 */
	private void createContactsTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + ContactsVO.TABLE_NAME
				+ "(id integer primary key autoincrement, "
				+ ContactsVO.COLUMN_CONTACTS_AVATAR + " text,"
				+ ContactsVO.COLUMN_CONTACTS_USERNAME + " text,"
				+ ContactsVO.COLUMN_CONTACTS_INFO_ID + " text UNIQUE,"
				+ ContactsVO.COLUMN_CONTACTS_FRANS_HX_ID + " text,"
				+ ContactsVO.COLUMN_FANS_TYPE + " INTEGER)";
		db.execSQL(sql);

	}

	/**
	 * Unlike the chat table, this table's name has no account suffix.
	 */
	private void createCommonMsgTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ "table_name_common_msg"
				+ "(id integer primary key autoincrement, "
				+ "column_commonmsg_title"
				+ " text,"
				+ "column_commonmsg_messagetype"
				+ " text,"
				+ "column_commonmsg_msg"
				+ " text,"
				+ "column_commonmsg_logo"
				+ " text,"
				+ "column_commonmsg_order"
				+ " INTEGER,"
				+ "column_commonmsg_aid"+" NUMERIC" + ")";

		db.execSQL(sql);

	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}


}
