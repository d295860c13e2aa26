/*
 * Opens or creates wellatra_push.db in the constructor and creates three tables if they are
 * absent: the messages, and two attribute tables with one shared layout. addMsg writes a message
 * row plus its attribute and button rows; list rebuilds the messages of one aid and reattaches
 * both attribute lists by querying each table with the message's orderid. The user is captured at
 * construction and used only by the unread count and the last-title query, so those follow the
 * account that was current when the object was made.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Pushed member messages in wellatra_push.db, laid out like the order messages: one row per
 * message in push_member, its attributes and buttons tied to it by the orderid text. A message is
 * unread until its readflag is 200.
 */
public class MemberMsgDB extends WellatraDatabaseHelper {
	public static final String TABLE_NAME = "push_member";
	public static final String ATTRS_TABLE_NAME = "push_member_attrs";
	public static final String BUTTON_ATTRS_TABLE_NAME = "push_member_button_attrs";
	private SQLiteDatabase db;
	/**
	 * Fixed at construction; getUnreadCount and getLastMsg read its aid.
	 */
	private User user;

	public MemberMsgDB(Context context) {
		this.user = UserCenter.getInstance(context).getUser();
		// CREATE TABLE IF NOT EXISTS lets every new instance run these statements against an
		// existing file.
		db = context.openOrCreateDatabase("wellatra_push.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, aid integer, "
				+ "readflag integer, orderid TEXT, action TEXT, openid TEXT, module TEXT, moduletype TEXT, title TEXT, "
				+ "addtime TEXT, timestamp long, describe TEXT )");
		// Attributes and buttons share one column layout, so one loop creates both tables and
		// listAttrs reads either.
		for (String table : new String[] { ATTRS_TABLE_NAME, BUTTON_ATTRS_TABLE_NAME }) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, orderid TEXT, "
					+ "attr_name TEXT, attr_value TEXT, attr_type TEXT )");
		}
	}

	public void addMsg(int aid, WellatraMessage msg) {
		ContentValues cv = new ContentValues();
		cv.put("aid", aid);
		// Stored as the message carries it; updateReadFlag is the method here that sets 200.
		cv.put("readflag", msg.getReadflag());
		cv.put("orderid", msg.getOrderid());
		cv.put("action", msg.getAction());
		cv.put("openid", msg.getOpenid());
		cv.put("module", msg.getModule());
		cv.put("moduletype", msg.getModuletype());
		cv.put("title", msg.getTitle());
		cv.put("addtime", msg.getAddtime());
		cv.put("timestamp", msg.getTimestamp());
		cv.put("describe", msg.getDescribe());
		db.insert(TABLE_NAME, null, cv);
		// Attribute rows are keyed by each attribute's own id, so list finds them only when that
		// id equals the message's orderid.
		addAttrs(ATTRS_TABLE_NAME, msg.getAttribute());
		addAttrs(BUTTON_ATTRS_TABLE_NAME, msg.getButton());
	}

	private void addAttrs(String table, List<MessageAttribute> attrs) {
		// A null list adds no rows, just as an empty one does.
		if (attrs == null) {
			return;
		}
		for (MessageAttribute attr : attrs) {
			ContentValues cv = new ContentValues();
			cv.put("orderid", attr.getId());
			cv.put("attr_name", attr.getName());
			cv.put("attr_value", attr.getValue());
			cv.put("attr_type", attr.getType());
			db.insert(table, null, cv);
		}
	}

	public List<WellatraMessage> list(int aid) {
		List<WellatraMessage> msgs = new ArrayList<WellatraMessage>();
		// There is no ORDER BY, so messages come in whatever order SQLite returns them.
		Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE aid = ?", new String[] { String.valueOf(aid) });
		while (c.moveToNext()) {
			WellatraMessage msg = new WellatraMessage();
			msg.setReadflag(c.getInt(c.getColumnIndex("readflag")));
			msg.setOrderid(c.getString(c.getColumnIndex("orderid")));
			msg.setAction(c.getString(c.getColumnIndex("action")));
			msg.setOpenid(c.getString(c.getColumnIndex("openid")));
			msg.setModule(c.getString(c.getColumnIndex("module")));
			msg.setModuletype(c.getString(c.getColumnIndex("moduletype")));
			msg.setTitle(c.getString(c.getColumnIndex("title")));
			msg.setAddtime(c.getString(c.getColumnIndex("addtime")));
			msg.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
			msg.setDescribe(c.getString(c.getColumnIndex("describe")));
			msg.setAttribute(listAttrs(ATTRS_TABLE_NAME, msg.getOrderid()));
			msg.setButton(listAttrs(BUTTON_ATTRS_TABLE_NAME, msg.getOrderid()));
			msgs.add(msg);
		}
		c.close();
		return msgs;
	}

	private List<MessageAttribute> listAttrs(String table, String orderid) {
		List<MessageAttribute> attrs = new ArrayList<MessageAttribute>();
		// String.valueOf turns a null orderid into the text null, which is then matched literally.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE orderid = ?", new String[] { String.valueOf(orderid) });
		while (c.moveToNext()) {
			MessageAttribute attr = new MessageAttribute();
			attr.setId(c.getString(c.getColumnIndex("orderid")));
			attr.setName(c.getString(c.getColumnIndex("attr_name")));
			attr.setValue(c.getString(c.getColumnIndex("attr_value")));
			attr.setType(c.getString(c.getColumnIndex("attr_type")));
			attrs.add(attr);
		}
		c.close();
		return attrs;
	}

	public void updateReadFlag(String orderid) {
		ContentValues cv = new ContentValues();
		cv.put("readflag", 200);
		// Sets 200 on every row with this orderid, whatever its aid.
		db.update(TABLE_NAME, cv, "orderid = ?", new String[] { orderid });
	}

	/** Unread member messages of the current account. */
	public int getUnreadCount() {
		if (user == null) {
			return 0;
		}
		// Counts rows whose readflag is anything but 200; a row with a NULL readflag is not
		// counted, because the comparison yields NULL.
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE aid = ? AND readflag != 200",
				new String[] { String.valueOf(user.getAid()) });
		// COUNT(*) always yields one row; moveToFirst only guards the read.
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** Title of the current account's newest member message, or "". */
	public String getLastMsg() {
		if (user == null) {
			return "";
		}
		// Newest by timestamp; when timestamps tie, SQLite returns any one of them.
		Cursor c = db.rawQuery("SELECT title FROM " + TABLE_NAME + " WHERE aid = ? ORDER BY timestamp DESC LIMIT 1",
				new String[] { String.valueOf(user.getAid()) });
		String last = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		// A NULL title also becomes an empty string, so callers never receive null.
		return last == null ? "" : last;
	}
}
