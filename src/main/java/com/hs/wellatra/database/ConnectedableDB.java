/*
 * Writes and reads connection records for an aid in the connectable_list table through one handle
 * opened in the constructor.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.ConnectedRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps connection records in wellatra.db, which is opened directly. The table is created on demand
 * before every read or write.
 */
public class ConnectedableDB extends WellatraDatabaseHelper{
	private SQLiteDatabase db;
	
	public static final String CONNECTABLE_TABLE_NAME = "connectable_list";
	
	public ConnectedableDB(Context context) {
		db = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE, null);
	}
	
	/**
	 * Called first by every public method, since no onCreate hook creates this table.
	 */
	private void if_not_exist_then_create_it() {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CONNECTABLE_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, aid integer, cid integer, openid TEXT, time TEXT)");
	}

	public void addRecord(ConnectedRecord record) {
		if_not_exist_then_create_it();
		// Passing null for _id lets SQLite assign the key; the four placeholders follow the column
		// order aid, cid, openid, time.
		db.execSQL("INSERT INTO " + CONNECTABLE_TABLE_NAME + " VALUES(null, ?, ?, ?, ?)", new Object[] { record.getAid(), record.getCid(), record.getOpenid(), record.getTime() });
	}
	
	public List<ConnectedRecord> listGroups(int aid) {
		if_not_exist_then_create_it();
		List<ConnectedRecord> list = new ArrayList<ConnectedRecord>();
		// There is no ORDER BY, so rows come back in SQLite's order; no match gives an empty list,
		// not null.
		Cursor c = db.rawQuery("SELECT * FROM " + CONNECTABLE_TABLE_NAME + " where aid = ? ", new String[] {String.valueOf(aid) } );
		while (c.moveToNext()) {
			ConnectedRecord record = new ConnectedRecord();
			record.setAid(c.getInt(c.getColumnIndex("aid")));
			record.setCid(c.getInt(c.getColumnIndex("cid")));
			record.setOpenid(c.getString(c.getColumnIndex("openid")));
			record.setTime(c.getString(c.getColumnIndex("time")));
			list.add(record);
		}
		if (c != null) {
			c.close();
		}
		return list;
	}
}
