/*
 * Tracks one last-refresh time per aid, kept as text in the messagemain column of refresh_labels.
 * updateMessageLastTime updates the aid's row if one exists and inserts one otherwise, and
 * getMessageLastTime parses that text back to a long.
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.utils.Util;

public class RefreshLabelDB extends WellatraDatabaseHelper{
	public static final String REFRESH_LABEL_TABLE_NAME = "refresh_labels";
	private SQLiteDatabase db;
	public RefreshLabelDB(Context context){
		db = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE, null);
	}

	private void if_not_exist_then_create_it(){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + REFRESH_LABEL_TABLE_NAME +" (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"aid INTEGER," +
				"messagemain TEXT," +
				"groupmain TEXT," +
				"cyymain TEXT)");
	}
	
	public long getMessageLastTime(int aid){
		if_not_exist_then_create_it();
		long time = 0;
		Cursor c = db.rawQuery("SELECT * FROM " + REFRESH_LABEL_TABLE_NAME + " where aid = ? ;", new String[]{String.valueOf(aid)});
		// Returns 0 unless exactly one row exists for the aid and its text is non-empty, so two
		// rows for one aid also give 0. Stored "12345" returns 12345; non-numeric text makes
		// Long.parseLong throw NumberFormatException.
		if (c != null && c.getCount() == 1) {
			while (c.moveToNext()) {
				String lasttimestr = c.getString(c.getColumnIndex("messagemain"));
				if(!Util.isEmpty(lasttimestr))
				time = Long.parseLong(lasttimestr);
			}
		}
		if (c != null)	c.close();
		return time;
	}
	
	/**
	 * Inserts without looking for an existing row; a second call for the same aid leaves two rows,
	 * after which getMessageLastTime returns 0.
	 */
	public void addMessageLastTime(int aid, long time){
		if_not_exist_then_create_it();
		ContentValues cv = new ContentValues();
		cv.put("aid", aid);
		cv.put("messagemain", String.valueOf(time));
		db.insert(REFRESH_LABEL_TABLE_NAME, null, cv);
	}
	
	public void updateMessageLastTime(int aid, long time){
		if_not_exist_then_create_it();
		Cursor c = db.rawQuery("SELECT * FROM " + REFRESH_LABEL_TABLE_NAME + " where aid = ? ;", new String[]{String.valueOf(aid)});
		if (c != null && c.getCount() >= 1) {
			ContentValues cv = new ContentValues();
			cv.put("messagemain", String.valueOf(time));
			db.update(REFRESH_LABEL_TABLE_NAME, cv ," aid = ? ", new String[] {String.valueOf(aid)});
		}else{
			addMessageLastTime(aid, time);
		}
		if (c != null)	c.close();
	}
	
}
