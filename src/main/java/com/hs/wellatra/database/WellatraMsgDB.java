/*
 * Persists pushed messages per account in SQLite. addWellatraMsg writes one message row plus its
 * attribute and button rows, and list rebuilds WellatraMessage objects from those rows.
 * updateReadFlag, getUnreadCount and getLastMsg change or read the read flag and the newest title.
 * Message rows and child rows are linked only by the orderid text, not by _id or a foreign key.
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.WellatraMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores pushed messages for each account (aid) and their attribute and button rows in the private
 * database "wellatra_push.db", opened here with openOrCreateDatabase. Every public method first runs
 * if_not_exist_then_create_it, so the tables exist whatever order callers use.
 */
public class WellatraMsgDB extends WellatraDatabaseHelper {
	
	public static final String TABLE_NAME = "push_wellatra";
	public static final String ATTRS_TABLE_NAME = "push_wellatra_attrs";
	public static final String TOP_ATTRS_TABLE_NAME = "push_wellatra_top_attrs";
	public static final String GOODS_ATTRS_TABLE_NAME = "push_wellatra_goods_attrs";
	public static final String BUTTOM_ATTRS_TABLE_NAME = "push_wellatra_buttom_attrs";
	public static final String BUTTON_ATTRS_TABLE_NAME = "push_wellatra_button_attrs";
	
	private SQLiteDatabase db;
	public WellatraMsgDB(Context context) {
		// openOrCreateDatabase creates the file on first use, and MODE_PRIVATE keeps it in the
		// app's own storage; tables are made later, on each method call, not here.
		db = context.openOrCreateDatabase("wellatra_push.db", Context.MODE_PRIVATE, null);
	}
	
	private void if_not_exist_then_create_it()
	{
		// Column order here is the order addWellatraMsg fills positionally, so a new or moved
		// column must also be matched in its VALUES list.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, aid integer, readflag integer, orderid TEXT"
				+ ", action TEXT, openid TEXT, module TEXT, moduletype TEXT, title TEXT, addtime TEXT, timestamp long, describe TEXT )";
		db.execSQL(sql);
		
		// The five attribute tables share one schema. Their orderid column holds the id the
		// attribute carried when written, which list later matches against a message's orderid.
		sql = "CREATE TABLE IF NOT EXISTS " + ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, attr_name TEXT"
				+ ", attr_value TEXT, attr_type TEXT )";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + TOP_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, attr_name TEXT"
				+ ", attr_value TEXT, attr_type TEXT )";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + GOODS_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, attr_name TEXT"
				+ ", attr_value TEXT, attr_type TEXT )";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + BUTTOM_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, attr_name TEXT"
				+ ", attr_value TEXT, attr_type TEXT )";
		db.execSQL(sql);
		
		sql = "CREATE TABLE IF NOT EXISTS " + BUTTON_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, attr_name TEXT"
				+ ", attr_value TEXT, attr_type TEXT )";
		db.execSQL(sql);
	}

	public void addWellatraMsg(int aid, WellatraMessage msg)
	{
		if_not_exist_then_create_it();
		// The leading null lets AUTOINCREMENT choose _id, and the eleven placeholders follow the
		// CREATE TABLE order from aid to describe. Each statement commits on its own, so an
		// exception in a later insert leaves the rows already written in place.
		String sql = "INSERT INTO " + TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		db.execSQL(sql, new Object[]{aid, msg.getReadflag(), msg.getOrderid(), msg.getAction(), msg.getOpenid()
				, msg.getModule(), msg.getModuletype(), msg.getTitle(), msg.getAddtime(), msg.getTimestamp()
				, msg.getDescribe()});
		
		// A null or empty list writes no rows. Each attribute's id goes into the orderid column,
		// so list only returns it with this message when that id equals the message's orderid.
		if(msg.getAttribute() != null && msg.getAttribute().size() > 0)
		{
			for(int i = 0; i < msg.getAttribute().size(); i++)
			{
				MessageAttribute attr = msg.getAttribute().get(i);
				String sql1 = "INSERT INTO " + ATTRS_TABLE_NAME + " VALUES(null, ?, ?, ?, ?)";
				db.execSQL(sql1, new Object[]{attr.getId(), attr.getName(), attr.getValue(), attr.getType()});
			}
		}
		
		// Buttons go through the same steps into their own table, which keeps them apart from
		// attributes when read back.
		if(msg.getButton() != null && msg.getButton().size() > 0)
		{
			for(int i = 0; i < msg.getButton().size(); i++)
			{
				MessageAttribute attr = msg.getButton().get(i);
				String sql1 = "INSERT INTO " + BUTTON_ATTRS_TABLE_NAME + " VALUES(null, ?, ?, ?, ?)";
				db.execSQL(sql1, new Object[]{attr.getId(), attr.getName(), attr.getValue(), attr.getType()});
			}
		}
	}
	
	/**
	 * Returns every message of the account with no ORDER BY, so the order is whatever SQLite
	 * yields, and an unknown aid gives an empty list. Each message costs two more queries, one for
	 * its attribute rows and one for its button rows.
	 */
	public List<WellatraMessage> list(int aid)
	{
		if_not_exist_then_create_it();
		List<WellatraMessage> msgs = new ArrayList<WellatraMessage>();
		String sql = "SELECT * FROM  " + TABLE_NAME + " where aid = " + aid;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			WellatraMessage msg = new WellatraMessage();
			msg.setReadflag(cursor.getInt(cursor.getColumnIndex("readflag")));
			msg.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
			msg.setAction(cursor.getString(cursor.getColumnIndex("action")));
			msg.setOpenid(cursor.getString(cursor.getColumnIndex("openid")));
			msg.setModule(cursor.getString(cursor.getColumnIndex("module")));
			msg.setModuletype(cursor.getString(cursor.getColumnIndex("moduletype")));
			msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			msg.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
			msg.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
			msg.setDescribe(cursor.getString(cursor.getColumnIndex("describe")));
			
			// String.valueOf turns a null orderid into the text "null", which does not match rows
			// stored as SQL NULL. If two messages share an orderid, each receives the child rows
			// of both.
			Cursor cursor2 = db.rawQuery("SELECT * FROM  " + ATTRS_TABLE_NAME + " where orderid = ?;",
					new String[]{String.valueOf(msg.getOrderid())});
			List<MessageAttribute> attrs = new ArrayList<MessageAttribute>();
			while (cursor2.moveToNext()) {
				MessageAttribute attr = new MessageAttribute();
				// The stored orderid is read back into the attribute's id, matching what
				// addWellatraMsg wrote.
				attr.setId(cursor2.getString(cursor2.getColumnIndex("orderid")));
				attr.setName(cursor2.getString(cursor2.getColumnIndex("attr_name")));
				attr.setValue(cursor2.getString(cursor2.getColumnIndex("attr_value")));
				attr.setType(cursor2.getString(cursor2.getColumnIndex("attr_type")));
				attrs.add(attr);
			}
			
			if (cursor2 != null) {
				cursor2.close();
			}
			
			msg.setAttribute(attrs);
			
			Cursor cursor3 = db.rawQuery("SELECT * FROM  " + BUTTON_ATTRS_TABLE_NAME + " where orderid = ?;",
					new String[]{String.valueOf(msg.getOrderid())});
			List<MessageAttribute> attrs2 = new ArrayList<MessageAttribute>();
			while (cursor3.moveToNext()) {
				MessageAttribute attr = new MessageAttribute();
				attr.setId(cursor3.getString(cursor3.getColumnIndex("orderid")));
				attr.setName(cursor3.getString(cursor3.getColumnIndex("attr_name")));
				attr.setValue(cursor3.getString(cursor3.getColumnIndex("attr_value")));
				attr.setType(cursor3.getString(cursor3.getColumnIndex("attr_type")));
				attrs2.add(attr);
			}
			
			if (cursor3 != null) {
				cursor3.close();
			}
			
			msg.setButton(attrs2);
			
			msgs.add(msg);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return msgs;
	}

	/**
	 * Marks every row with this orderid as read, whatever its aid. An unknown orderid changes
	 * nothing and raises no error.
	 */
	public void updateReadFlag(String orderno)
	{
		if_not_exist_then_create_it();
		ContentValues cv = new ContentValues();
		// 200 marks a message as read
		cv.put("readflag", 200);
		db.update(TABLE_NAME, cv, "orderid = ? ", new String[]{orderno});
	}
	
	/**
	 * Counts the account's rows whose readflag is anything but 200 by loading them and taking the
	 * cursor's row count. Example: flags 0, 200 and 1 give 2.
	 */
	public int getUnreadCount(int aid)
	{
		if_not_exist_then_create_it();
		String sql = "SELECT * FROM  " + TABLE_NAME + " where aid = " + aid + " AND readflag != 200;";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		if (cursor != null)
		{
			count = cursor.getCount();
		}

		if (cursor != null) {
			cursor.close();
		}
		
		return count;
	}
	
	public String getLastMsg(int aid)
	{
		if_not_exist_then_create_it();
		String last_msg = "";
		// limit 0,1 means offset 0 and one row, so only the largest timestamp is kept. With no
		// rows the empty string set above is returned, and a tie picks either row.
		String sql = "SELECT * FROM  " + TABLE_NAME + " where aid = " + aid + " order by timestamp desc limit 0,1;";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() == 1)
		{
			cursor.moveToNext();
			last_msg = cursor.getString(cursor.getColumnIndex("title"));	
		}

		if (cursor != null) {
			cursor.close();
		}
		
		return last_msg;
	}
	
	public void cleanAll()
	{
		if_not_exist_then_create_it();
		// Table names are written out here rather than taken from the constants, so renaming a
		// constant means changing these lines too. Rows are removed for every account, the tables
		// stay, and AUTOINCREMENT keeps counting from its last _id.
		db.execSQL("delete from push_wellatra");
		db.execSQL("delete from push_wellatra_attrs");
		db.execSQL("delete from push_wellatra_top_attrs");
		db.execSQL("delete from push_wellatra_goods_attrs");
		db.execSQL("delete from push_wellatra_buttom_attrs");
		db.execSQL("delete from push_wellatra_button_attrs");
	}
	
}
