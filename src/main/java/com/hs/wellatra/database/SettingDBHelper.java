/*
 * Opens wellatra_setting.db through SQLiteOpenHelper at version 1 and creates the wellatra_setting
 * table when the database file is first created.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingDBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String SETTING_DB_NAME = "wellatra_setting.db";

	public SettingDBHelper(Context context) {
	      super(context, SETTING_DB_NAME, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS wellatra_setting"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id integer, " 
				+ "aid integer, " 
				+ "kfid integer, " 
				+ "detail TEXT, "
				+ "sort integer, " 
				+ "addtime TEXT, "
				+ "type integer)");
	}

	/**
	 * Empty, so raising VERSION changes no existing table and only the new version number is
	 * recorded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}
}
