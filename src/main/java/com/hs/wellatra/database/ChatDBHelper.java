/*
 * Declares a SQLiteOpenHelper whose onCreate builds the chats table with one flat row per message.
 * The row holds the message, news, media, location, customer service and reply fields.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the single chats table in its own file, wellatra_chatting_messages.db. This file is
 * separate from the wellatra.db that ConnectedableDB and CyyDB open.
 */
public class ChatDBHelper extends SQLiteOpenHelper {
	private static final String CHAT_DB_NAME = "wellatra_chatting_messages.db";
	/**
	 * onUpgrade is empty, so raising this number runs no migration and the existing schema stays
	 * as it is.
	 */
	private static final int VERSION = 1;

	public ChatDBHelper(Context context) {
		super(context, CHAT_DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created. _id is the autoincrement key, and every other
		// column has no constraint, so any of them may be null.
		db.execSQL("CREATE TABLE IF NOT EXISTS chats" + 
					"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
					"io_type integer, " + 
					"status integer, " + 
					"id integer, " + 
					"msgtype TEXT, " + 
					"content TEXT, " + 
					"news_title TEXT, " + 
					"news_description TEXT, " + 
					"news_image TEXT, " +
					"format TEXT, " + 
					"stream TEXT, " +
					"imageuri TEXT, " + 
					"customerServiceId integer, " + 
					"customerServiceName TEXT, " + 
					"customerServiceHeadUrl TEXT, " + 
					"aid integer, " + 
					"openid TEXT, " + 
					"picUrl TEXT, " + 
					"bigPicUrl TEXT, " + 
					"loca_x TEXT, " + 
					"loca_y TEXT, " + 
					"scale TEXT, " + 
					"label TEXT, " + 
					"replyuserid integer, " + 
					"replyyuername TEXT, " + 
					"event TEXT, " + 
					"eventKey TEXT, " + 
					"addtime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
