/*
 * Records which openids are pinned for each aid in the top_items table of wellatra.db, and list
 * returns them as plain strings. Every public method creates the table first.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinned openids are kept per aid in wellatra.db. add does not check for duplicates, so one openid
 * can be stored twice. delete removes all matching rows.
 */
public class TopDB extends WellatraDatabaseHelper {
	public static final String TOP_ITEMS_TABLE_NAME = "top_items";
	private SQLiteDatabase db;

	public TopDB(Context context){
		db = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE, null);
	}
	
	private void if_not_exist_then_create_it(){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TOP_ITEMS_TABLE_NAME +" (_id INTEGER PRIMARY KEY AUTOINCREMENT, aid integer, openid TEXT)");
	}
	
	public void add(int aid, String openid){
		if_not_exist_then_create_it();
		// The leading null lets AUTOINCREMENT assign _id, so the values must follow the column
		// order aid, openid.
		db.execSQL("INSERT INTO " + TOP_ITEMS_TABLE_NAME + " VALUES(null, ?, ?)", new Object[]{aid, openid});
	}
	public void delete(int aid, String openid){
		if_not_exist_then_create_it();
		db.delete(TOP_ITEMS_TABLE_NAME, " aid = ? AND openid = ? ", new String[]{String.valueOf(aid), openid});
	}
	
	public List<String> list(int aid){
		if_not_exist_then_create_it();
		List<String> results = new ArrayList<String>();
		// Rows come back in no defined order, and a stored duplicate appears once per row.
		Cursor c = db.rawQuery("SELECT * FROM " + TOP_ITEMS_TABLE_NAME + " where aid = ?", new String[]{String.valueOf(aid)});
		while (c.moveToNext()) {
			results.add(c.getString(c.getColumnIndex("openid")));
		}
		if (c != null)
			c.close();
		
		return results;
	}
}
