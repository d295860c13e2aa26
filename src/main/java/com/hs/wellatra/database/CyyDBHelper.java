/*
 * Declares a SQLiteOpenHelper that creates the two cyy tables in its own file on first creation.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Defines the same two cyy tables in a separate file, wellatra_cyy.db. CyyDB opens wellatra.db itself
 * and does not go through this helper.
 */
public class CyyDBHelper extends SQLiteOpenHelper {
	private static final String CHAT_DB_NAME = "wellatra_cyy.db";
	private static final int VERSION = 1;

	public CyyDBHelper(Context context) {
		super(context, CHAT_DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These columns match the tables CyyDB creates in wellatra.db, with online holding the
		// entity type; change both places together.
		db.execSQL("CREATE TABLE IF NOT EXISTS cyy_groups" + 
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"id integer, " + 
					"aid integer, " + 
					"kfid integer, " + 
					"detail TEXT, " + 
					"parentid integer, " + 
					"sort integer, " + 
					"online integer, " +
					"addtime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS cyy_childs" + 
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"id integer, " + 
				"aid integer, " + 
				"kfid integer, " + 
				"detail TEXT, " + 
				"parentid integer, " + 
				"sort integer, " + 
				"online integer, " +
				"addtime TEXT)");
	}

	/**
	 * Empty, so a higher VERSION leaves the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
