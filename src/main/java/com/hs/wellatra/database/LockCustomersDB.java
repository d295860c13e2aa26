/*
 * Stores customer rows for the "_lockcustomers" table in the same way FlagsDB does for its own
 * table. It rebuilds the table from a list, edits mark or flag columns of rows found by id and
 * aid, and reads the rows for one aid back into LockCustomer objects. Each public method runs
 * if_not_exist_then_create before touching the table, so a fresh database needs no setup.
 * getItemByOpenId sits on top of getLockCustomers and searches its result in memory. One SQLite
 * handle, opened in the constructor, serves every call until close().
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.LockCustomer;
import com.hs.wellatra.utils.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps customer rows in table "_lockcustomers" of wellatra.db. It has the same columns as FlagsDB's
 * "_flags" but is a separate table, so clearing one leaves the other intact.
 */
public class LockCustomersDB extends WellatraDatabaseHelper {
	public static final String TABLE_NAME = "_lockcustomers";
	private SQLiteDatabase db;

	public LockCustomersDB(Context context) {
		// Each instance opens its own handle on wellatra.db in private mode, and close() releases
		// it.
		db = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE,
				null);
	}

	/**
	 * IF NOT EXISTS lets this run before every operation and does nothing once the table is there.
	 * Only _id is unique, so id and aid may repeat.
	 */
	public void if_not_exist_then_create() {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + "id int, "
				+ "aid int, " + "openid TEXT," + "nickname TEXT," + "sex TEXT,"
				+ "city TEXT, " + "country TEXT, " + "province TEXT,"
				+ "language TEXT," + "headimgurl TEXT," + "subscribetime TEXT, "
				+ "lastmsg TEXT, " + "islock int," + "locktime TEXT,"
				+ "isreply int," + "replytime TEXT, " + "isdel int, "
				+ "fristaddtime TEXT," + "lastaddtime TEXT,"
				+ "msgtimes int," + "weimobid TEXT, " + "markname TEXT, "
				+ "mark TEXT," + "channel int," + "address TEXT,"
				+ "addtime TEXT, " + "vip TEXT, " + "newmsgsize int, "
				+ "flag int, " + "flagmark TEXT, " + "iscomplete int)");

	}

	/**
	 * Clears the rows of every aid at once.
	 */
	public void clean_table() {
		if_not_exist_then_create();
		db.execSQL("delete from " + TABLE_NAME);
	}

	/**
	 * Changes markname and mark in every row matching both id and aid. Zero matches change nothing
	 * and insert nothing.
	 */
	public void updateMarkmsg(LockCustomer lockCustomer) {
		if_not_exist_then_create();
		ContentValues cv = new ContentValues();
		cv.put("markname", lockCustomer.getMarkname());
		cv.put("mark", lockCustomer.getMark());
		db.update(TABLE_NAME, cv, "id = ? AND aid = ?", new String[] {
				String.valueOf(lockCustomer.getId()),
				String.valueOf(lockCustomer.getAid()) });
	}

	/**
	 * Sets flag, flagmark and iscomplete together for rows matched by id and aid, with iscomplete
	 * written as 1 or 0.
	 */
	public void updateFlag(LockCustomer lockCustomer) {
		if_not_exist_then_create();
		ContentValues cv = new ContentValues();
		cv.put("flag", lockCustomer.getFlag());
		cv.put("flagmark", lockCustomer.getFlagmark());
		cv.put("iscomplete", lockCustomer.isIscomplete() ? 1 : 0);
		db.update(TABLE_NAME, cv, "id = ? AND aid = ?", new String[] {
				String.valueOf(lockCustomer.getId()),
				String.valueOf(lockCustomer.getAid()) });
	}

	/**
	 * This clears the table first, so customers missing from the list are gone afterwards.
	 * Duplicates in the list become duplicate rows.
	 */
	public void update(List<LockCustomer> list) {
		clean_table();
		for (int i = 0; i < list.size(); i++) {
			LockCustomer l = list.get(i);
			// The placeholders bind by position, so this array has to follow the column list
			// order. The four boolean fields are written as 1 or 0.
			db.execSQL(
					"insert into "
							+ TABLE_NAME
							+ " "
							+ "(id,aid,openid,nickname,sex,city,country,province,language,headimgurl,subscribetime,lastmsg,islock,locktime,isreply,replytime,isdel,fristaddtime,lastaddtime,msgtimes,weimobid,markname,mark,channel,address,addtime,vip,newmsgsize,flag,flagmark,iscomplete) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { l.getId(), l.getAid(), l.getOpenid(),
							l.getNickname(), l.getSex(), l.getCity(),
							l.getCountry(), l.getProvince(), l.getLanguage(),
							l.getHeadimageurl(), l.getSubscribetime(),
							l.getLastmsg(), l.isIslock() ? 1 : 0,
							l.getLocktime(), l.isUsreply() ? 1 : 0,
							l.getReplytime(), l.isIsdel() ? 1 : 0,
							l.getFristaddtime(), l.getLastaddtime(),
							l.getMsgtime(), l.getWeimobid(), l.getMarkname(),
							l.getMark(), l.getChannel(), l.getAddress(),
							l.getAddtime(), l.getVip(), l.getNewmsgsize(),
							l.getFlag(), l.getFlagmark(),
							l.isIscomplete() ? 1 : 0 });
		}
	}

	/**
	 * Returns a new list, empty when no row has this aid. Int flag columns read as true only when
	 * they hold 1.
	 */
	public List<LockCustomer> getLockCustomers(int aid) {
		if_not_exist_then_create();
		List<LockCustomer> list = new LinkedList<LockCustomer>();
		Cursor c = db.rawQuery(
				"SELECT * from " + TABLE_NAME + " where aid = " + aid, null);

		while (c.moveToNext()) {
			LockCustomer lockCustomer = new LockCustomer();
			// These names go to getColumnIndex and must match the CREATE statement. Some differ
			// from their setters, e.g. msgtimes goes to setMsgtime and isreply to setUsreply.
			lockCustomer.setId(c.getInt(c.getColumnIndex("id")));
			lockCustomer.setAid(c.getInt(c.getColumnIndex("aid")));
			lockCustomer.setOpenid(c.getString(c.getColumnIndex("openid")));
			lockCustomer.setNickname(c.getString(c.getColumnIndex("nickname")));
			lockCustomer.setSex(c.getString(c.getColumnIndex("sex")));
			lockCustomer.setCity(c.getString(c.getColumnIndex("city")));
			lockCustomer.setCountry(c.getString(c.getColumnIndex("country")));
			lockCustomer.setProvince(c.getString(c.getColumnIndex("province")));
			lockCustomer.setLanguage(c.getString(c.getColumnIndex("language")));
			lockCustomer.setHeadimageurl(c.getString(c.getColumnIndex("headimgurl")));
			lockCustomer.setSubscribetime(c.getString(c.getColumnIndex("subscribetime")));
			lockCustomer.setLastmsg(c.getString(c.getColumnIndex("lastmsg")));
			lockCustomer.setIslock(c.getInt(c.getColumnIndex("islock")) == 1);
			lockCustomer.setLocktime(c.getString(c.getColumnIndex("locktime")));
			lockCustomer.setUsreply(c.getInt(c.getColumnIndex("isreply")) == 1);
			lockCustomer.setReplytime(c.getString(c.getColumnIndex("replytime")));
			lockCustomer.setIsdel(c.getInt(c.getColumnIndex("isdel")) == 1);
			lockCustomer
					.setFristaddtime(c.getString(c.getColumnIndex("fristaddtime")));
			lockCustomer.setLastaddtime(c.getString(c.getColumnIndex("lastaddtime")));
			lockCustomer.setMsgtime(c.getInt(c.getColumnIndex("msgtimes")));
			lockCustomer.setWeimobid(c.getString(c.getColumnIndex("weimobid")));
			lockCustomer.setMarkname(c.getString(c.getColumnIndex("markname")));
			lockCustomer.setMark(c.getString(c.getColumnIndex("mark")));
			lockCustomer.setChannel(c.getInt(c.getColumnIndex("channel")));
			lockCustomer.setAddress(c.getString(c.getColumnIndex("address")));
			lockCustomer.setAddtime(c.getString(c.getColumnIndex("addtime")));
			lockCustomer.setVip(c.getString(c.getColumnIndex("vip")));
			lockCustomer.setNewmsgsize(c.getInt(c.getColumnIndex("newmsgsize")));
			lockCustomer.setFlag(c.getInt(c.getColumnIndex("flag")));
			lockCustomer.setFlagmark(c.getString(c.getColumnIndex("flagmark")));
			lockCustomer
					.setIscomplete(c.getInt(c.getColumnIndex("iscomplete")) == 1);
			list.add(lockCustomer);
		}
		if (c != null) {
			c.close(); // recycle
		}
		return list;
	}
	
	/**
	 * Returns null when Util.isEmpty rejects the openid. Otherwise it loads every row for aid and
	 * returns the first one with an equal openid, or null. Example: if aid 3 holds openids "a" and
	 * "b", (3, "b") returns the second customer, while (4, "b") returns null because rows are
	 * filtered by aid first.
	 */
	public LockCustomer getItemByOpenId(int aid, String openid) {
		if (Util.isEmpty(openid)) return null;
		List<LockCustomer> list = getLockCustomers(aid);
		for (LockCustomer item : list) {
			if (item.getOpenid().equals(openid))
				return item;
		}
		return null;
	}

	/**
	 * Closes the handle from the constructor. Every method above depends on it, so use a new
	 * instance afterwards.
	 */
	public void close() {
		if (db != null) {
			db.close();
		}
	}
}
