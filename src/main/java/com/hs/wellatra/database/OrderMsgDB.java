/*
 * Stores pushed order messages and reads them back per aid. addOrderMsg writes one main row and
 * then one row per attribute and per button, and list rebuilds each message by querying those two
 * child tables by its orderid. A read flag of 200 marks a message as read: updateReadFlag sets it
 * and getUnreadCount counts the rows without it. getUnreadCount and getLastMsg filter by the aid
 * of the user looked up in the constructor, while list and addOrderMsg take the aid as an
 * argument.
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.MessageAttribute;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.WellatraMessage;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushed order messages live in wellatra_push.db: one row per message in push_order, plus rows in
 * the attribute tables tied to it by the orderid text. Every public method creates the tables
 * first, so any of them works on a fresh database.
 */
public class OrderMsgDB extends WellatraDatabaseHelper {
	public static final String TABLE_NAME = "push_order";
	public static final String ATTRS_TABLE_NAME = "push_order_attrs";
	public static final String TOP_ATTRS_TABLE_NAME = "push_order_top_attrs";
	public static final String GOODS_ATTRS_TABLE_NAME = "push_order_goods_attrs";
	public static final String BUTTOM_ATTRS_TABLE_NAME = "push_order_buttom_attrs";
	public static final String BUTTON_ATTRS_TABLE_NAME = "push_order_button_attrs";
	/**
	 * Handle to wellatra_push.db, a separate file from the wellatra.db that the other table
	 * classes open; it is opened in the constructor and this class never closes it.
	 */
	private SQLiteDatabase db;
	private User user;
	public OrderMsgDB(Context context){
		this.user = UserCenter.getInstance(context).getUser();
		db = context.openOrCreateDatabase("wellatra_push.db", Context.MODE_PRIVATE, null);
	}
	


	/**
	 * CREATE TABLE IF NOT EXISTS makes each call a no-op once the tables exist. The column order
	 * of push_order matters, because addOrderMsg inserts by position with no column list.
	 */
	private void if_not_exist_then_create_it(){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"aid integer, " +
				"readflag integer, " +
				"orderid TEXT, " +
				"action TEXT, " +
				"openid TEXT, " +
				"module TEXT, " +
				"moduletype TEXT, " +
				"title TEXT, " +
				"addtime TEXT, " +
				"timestamp long, " +
				"describe TEXT )");
		// The five attribute tables share one layout; orderid text is their only link to
		// push_order, and no foreign key enforces it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"orderid TEXT, " +
				"attr_name TEXT, " +
				"attr_value TEXT, " +
				"attr_type TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TOP_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"orderid TEXT, " +
				"attr_name TEXT, " +
				"attr_value TEXT, " +
				"attr_type TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + GOODS_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"orderid TEXT, " +
				"attr_name TEXT, " +
				"attr_value TEXT, " +
				"attr_type TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BUTTOM_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"orderid TEXT, " +
				"attr_name TEXT, " +
				"attr_value TEXT, " +
				"attr_type TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BUTTON_ATTRS_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"orderid TEXT, " +
				"attr_name TEXT, " +
				"attr_value TEXT, " +
				"attr_type TEXT )");
	}
	
	/**
	 * Removes the message and its attribute and button rows for one orderid; rows with that
	 * orderid in the top, goods and buttom tables stay until cleanAll. An unknown orderid deletes
	 * nothing.
	 */
	public void delete(String orderid){
		if_not_exist_then_create_it();
		db.delete(TABLE_NAME, " orderid = ? ", new String[]{orderid});
		db.delete(ATTRS_TABLE_NAME, " orderid = ? ", new String[]{orderid});
		db.delete(BUTTON_ATTRS_TABLE_NAME, " orderid = ? ", new String[]{orderid});
		LogUtil.d("delete over");
	}
	
	
	public void addOrderMsg(int aid, WellatraMessage orderMsg) {
		if_not_exist_then_create_it();
		// The leading null lets AUTOINCREMENT assign _id; the eleven values after it must keep the
		// push_order column order.
		db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES(null, ?,?, ?, ?, ?, ?, ?, ?, ?, ? , ?)", new Object[]{
				aid,
				orderMsg.getReadflag(),
				orderMsg.getOrderid(),
				orderMsg.getAction(),
				orderMsg.getOpenid(),
				orderMsg.getModule(),
				orderMsg.getModuletype(),
				orderMsg.getTitle(),
				orderMsg.getAddtime(),
				orderMsg.getTimestamp(),
				orderMsg.getDescribe()});
		// A null or empty list skips its loop. Each insert is a separate statement with no
		// transaction around them, so an exception part way keeps the rows already written.
		if(orderMsg.getAttribute() != null && orderMsg.getAttribute().size() > 0)
		for (int index = 0; index < orderMsg.getAttribute().size(); index++) {
			MessageAttribute attribute = orderMsg.getAttribute().get(index);
			// The attribute's id is stored in the orderid column, and list finds child rows by the
			// message's orderid, so an attribute is read back only when its id equals that
			// orderid.
			db.execSQL("INSERT INTO " + ATTRS_TABLE_NAME +" VALUES(null, ?, ?, ?, ?)", new Object[]{
					attribute.getId(),
					attribute.getName(),
					attribute.getValue(),
					attribute.getType()
			});
		}
		if(orderMsg.getButton() != null && orderMsg.getButton().size() > 0)
		for (int index = 0; index < orderMsg.getButton().size(); index++) {
			MessageAttribute button = orderMsg.getButton().get(index);
			// Buttons follow the same rule: button.getId() fills the orderid column used to find
			// them again.
			db.execSQL("INSERT INTO " + BUTTON_ATTRS_TABLE_NAME +" VALUES(null, ?, ?, ?, ?)", new Object[]{
					button.getId(),
					button.getName(),
					button.getValue(),
					button.getType()
			});
		}
	}

	public List<WellatraMessage> list(int aid){
		if_not_exist_then_create_it();
		List<WellatraMessage> results = new ArrayList<WellatraMessage>();
		// No ORDER BY, so the order of the result is whatever SQLite returns; only getLastMsg
		// sorts by timestamp.
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where aid = "+ aid, null);
		while (c.moveToNext()) {
			WellatraMessage wellatraMessage = new WellatraMessage();
			wellatraMessage.setReadflag(c.getInt(c.getColumnIndex("readflag")));
			wellatraMessage.setOrderid(c.getString(c.getColumnIndex("orderid")));
			wellatraMessage.setAction(c.getString(c.getColumnIndex("action")));
			wellatraMessage.setOpenid(c.getString(c.getColumnIndex("openid")));
			wellatraMessage.setModule(c.getString(c.getColumnIndex("module")));
			wellatraMessage.setModuletype(c.getString(c.getColumnIndex("moduletype")));
			wellatraMessage.setTitle(c.getString(c.getColumnIndex("title")));
			wellatraMessage.setAddtime(c.getString(c.getColumnIndex("addtime")));
			wellatraMessage.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
			wellatraMessage.setDescribe(c.getString(c.getColumnIndex("describe")));
			
			// One attribute query and one button query run per message, so 3 messages cost 1 + 2 ×
			// 3 = 7 queries.
			Cursor c_attrs = db.rawQuery("SELECT * FROM " + ATTRS_TABLE_NAME + " where orderid = ?;", new String[]{String.valueOf(wellatraMessage.getOrderid())});
			List<MessageAttribute> _attrs = new ArrayList<MessageAttribute>();
			while (c_attrs.moveToNext()) {
				MessageAttribute attr = new MessageAttribute();
				attr.setId(c_attrs.getString(c_attrs.getColumnIndex("orderid")));
				attr.setName(c_attrs.getString(c_attrs.getColumnIndex("attr_name")));
				attr.setValue(c_attrs.getString(c_attrs.getColumnIndex("attr_value")));
				attr.setType(c_attrs.getString(c_attrs.getColumnIndex("attr_type")));
				_attrs.add(attr);
			}
			// Each child cursor is closed before the next query, so at most two cursors are open
			// at once.
			if(c_attrs != null)c_attrs.close();
			wellatraMessage.setAttribute(_attrs);
			
			Cursor c_btn = db.rawQuery("SELECT * FROM  " + BUTTON_ATTRS_TABLE_NAME + " where orderid = ?;", new String[]{String.valueOf(wellatraMessage.getOrderid())});
			List<MessageAttribute> _btns = new ArrayList<MessageAttribute>();
			while (c_btn.moveToNext()) {
				MessageAttribute btn = new MessageAttribute();
				btn.setId(c_btn.getString(c_btn.getColumnIndex("orderid")));
				btn.setName(c_btn.getString(c_btn.getColumnIndex("attr_name")));
				btn.setValue(c_btn.getString(c_btn.getColumnIndex("attr_value")));
				btn.setType(c_btn.getString(c_btn.getColumnIndex("attr_type")));
				_btns.add(btn);
			}
			if(c_btn != null)c_btn.close();
			wellatraMessage.setButton(_btns);
			
			results.add(wellatraMessage);
		}

		if (c != null) {
			c.close();
		}

		return results;
	}
	
	/**
	 * Every row with this orderid is updated, whatever its aid.
	 */
	public void updateReadFlag(String orderid){
		if_not_exist_then_create_it();
		ContentValues cv = new ContentValues();
		cv.put("readflag", 200);
		db.update(TABLE_NAME, cv, "orderid = ? ", new String[]{orderid});
	}
	
	public int getUnreadCount(){
		if_not_exist_then_create_it();
		int count = 0;
		// A NULL readflag fails the != test in SQL, so it is not counted. The count comes from
		// getCount on the full result, not COUNT(*).
		Cursor c = db.rawQuery("SELECT * FROM  " + TABLE_NAME + " where aid = "+ user.getAid() +" AND readflag != 200;", null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		return count;
	}
	
	public String getLastMsg(){
		if_not_exist_then_create_it();
		String msg = "";
		// Sorting by timestamp descending with limit 0,1 leaves only the newest row; with no rows
		// the getCount check fails and the empty string is returned.
		Cursor c = db.rawQuery("SELECT * FROM  " + TABLE_NAME + " where aid = "+ user.getAid() +" order by timestamp desc limit 0,1;", null);
		if (c != null && c.getCount() == 1) {
			while (c.moveToNext()) {
				msg = c.getString(c.getColumnIndex("title"));
			}
		}
		if (c != null)	c.close();
		return msg;
	}
	/**
	 * Empties all six tables for every aid.
	 */
	public void cleanAll(){
		if_not_exist_then_create_it();
		db.execSQL("delete from " + TABLE_NAME);
		db.execSQL("delete from " + ATTRS_TABLE_NAME);
		db.execSQL("delete from " + TOP_ATTRS_TABLE_NAME);
		db.execSQL("delete from " + GOODS_ATTRS_TABLE_NAME);
		db.execSQL("delete from " + BUTTOM_ATTRS_TABLE_NAME);
		db.execSQL("delete from " + BUTTON_ATTRS_TABLE_NAME);
	}
}
