/*
 * Keeps the recent customers of each aid as LockCustomer rows in wellatra.db. add first reads the
 * aid's rows through list, which also creates the table, then deletes any row with the same openid
 * before inserting the new one, so adding a customer again replaces the old row. Boolean fields
 * are stored as 1 or 0, and list reads only 1 back as true.
 */
package com.hs.wellatra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.LockCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent contacts are kept in the recently table of wellatra.db. add keeps at most one row per
 * openid among a given aid's rows.
 */
public class RecentDB extends WellatraDatabaseHelper {
	public static final String TABLE_NAME = "recently";
	/**
	 * Handle to wellatra.db, the same file RefreshLabelDB and TopDB open through their own
	 * handles.
	 */
	private SQLiteDatabase db;
	public RecentDB(Context context){
		db = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE, null);
	}

	private void if_not_exist_then_create_it(){
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"id int, " +
				"aid int, " +
				"openid TEXT," +
				"nickname TEXT," +
				"sex TEXT," +
				"city TEXT, " +
				"country TEXT, " +
				"province TEXT," +
				"language TEXT," +
				"headimgurl TEXT," +
				"subscribetime TEXT, "+
				"lastmsg TEXT, " +
				"islock int," +
				"locktime TEXT," +
				"isreply int," +
				"replytime TEXT," +
				"isdel int," +
				"fristaddtime TEXT," +
				"lastaddtime TEXT," +
				"msgtimes int,"+
				"weimobid TEXT," +
				"markname TEXT," +
				"mark TEXT," +
				"channel int," +
				"address TEXT," +
				"addtime TEXT," +
				"vip TEXT," +
				"newmsgsize int," +
				"flag int," +
				"flagmark TEXT," +
				"iscomplete int,"+
				"timestamp long)");
	}
	
	/**
	 * add has no table creation of its own and relies on list creating the table first. delete
	 * matches on openid alone, so a match under this aid also removes rows with that openid under
	 * other aids.
	 */
	public void add(LockCustomer l){
		List<LockCustomer> lockCustomers = list(l.getAid());
		for (LockCustomer lockCustomer : lockCustomers) {
			if (lockCustomer.getOpenid().equals(l.getOpenid())) {
				delete(l.getOpenid());
			}
		}
		// The column list and the value array must stay in the same order; both have 32 entries,
		// and _id is left out so AUTOINCREMENT assigns it.
		db.execSQL("insert into " + TABLE_NAME + " (id,aid,openid,nickname,sex,city,country,province,language,headimgurl,subscribetime,lastmsg,islock,locktime,isreply,replytime,isdel,fristaddtime,lastaddtime,msgtimes,weimobid,markname,mark,channel,address,addtime,vip,newmsgsize,flag,flagmark,iscomplete , timestamp) " +
				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
					l.getId(),
					l.getAid(),
					l.getOpenid(),
					l.getNickname(),
					l.getSex(),
					l.getCity(),
					l.getCountry(),
					l.getProvince(),
					l.getLanguage(),
					l.getHeadimageurl(),
					l.getSubscribetime(),
					l.getLastmsg(),
					l.isIslock() ? 1 : 0,
					l.getLocktime(),
					l.isUsreply() ? 1 : 0,
					l.getReplytime(),
					l.isIsdel() ? 1 : 0,
					l.getFristaddtime(),
					l.getLastaddtime(),
					l.getMsgtime(),
					l.getWeimobid(),
					l.getMarkname(),
					l.getMark(),
					l.getChannel(),
					l.getAddress(),
					l.getAddtime(),
					l.getVip(),
					l.getNewmsgsize(),
					l.getFlag(),
					l.getFlagmark(),
					l.isIscomplete() ? 1 : 0,
					l.getTimestamp()});
	}
	
	public List<LockCustomer> list(int aid){
		if_not_exist_then_create_it();
		List<LockCustomer> results = new ArrayList<LockCustomer>();
		// aid is an int placed straight into the SQL; rows come back in no defined order.
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME + " WHERE aid = " + aid, null);
		while (c.moveToNext()) {
			LockCustomer l = new LockCustomer();
				l.setId(c.getInt(c.getColumnIndex("id")));
				l.setAid(c.getInt(c.getColumnIndex("aid")));
				l.setOpenid(c.getString(c.getColumnIndex("openid")));
				l.setNickname(c.getString(c.getColumnIndex("nickname")));
				l.setSex(c.getString(c.getColumnIndex("sex")));
				l.setCity(c.getString(c.getColumnIndex("city")));
				l.setCountry(c.getString(c.getColumnIndex("country")));
				l.setProvince(c.getString(c.getColumnIndex("province")));
				l.setLanguage(c.getString(c.getColumnIndex("language")));
				l.setHeadimageurl(c.getString(c.getColumnIndex("headimgurl")));
				l.setSubscribetime(c.getString(c.getColumnIndex("subscribetime")));
				l.setLastmsg(c.getString(c.getColumnIndex("lastmsg")));
				// Only a stored 1 becomes true; any other value reads as false.
				boolean islock = c.getInt(c.getColumnIndex("islock")) == 1;
				l.setIslock(islock);
				l.setLocktime(c.getString(c.getColumnIndex("locktime")));
				boolean isreply = c.getInt(c.getColumnIndex("isreply")) == 1;
				l.setUsreply(isreply);
				l.setReplytime(c.getString(c.getColumnIndex("replytime")));
				boolean isdel = c.getInt(c.getColumnIndex("isdel")) == 1;
				l.setIsdel(isdel);
				l.setFristaddtime(c.getString(c.getColumnIndex("fristaddtime")));
				l.setLastaddtime(c.getString(c.getColumnIndex("lastaddtime")));
				l.setMsgtime(c.getInt(c.getColumnIndex("msgtimes")));
				l.setWeimobid(c.getString(c.getColumnIndex("weimobid")));
				l.setMarkname(c.getString(c.getColumnIndex("markname")));
				l.setMark(c.getString(c.getColumnIndex("mark")));
				l.setChannel(c.getInt(c.getColumnIndex("channel")));
				l.setAddress(c.getString(c.getColumnIndex("address")));
				l.setAddtime(c.getString(c.getColumnIndex("addtime")));
				l.setVip(c.getString(c.getColumnIndex("vip")));
				l.setNewmsgsize(c.getInt(c.getColumnIndex("newmsgsize")));
				l.setFlag(c.getInt(c.getColumnIndex("flag")));
				l.setFlagmark(c.getString(c.getColumnIndex("flagmark")));
				boolean iscomplete = c.getInt(c.getColumnIndex("iscomplete")) == 1;
				l.setIscomplete(iscomplete);
				l.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
			results.add(l);
		}
		if (c != null)
			c.close();
		
			return results;
	}
	
	/**
	 * Deletes every row for every aid.
	 */
	public void clean_table(){
		if_not_exist_then_create_it();
		db.execSQL("delete from " + TABLE_NAME);
	}
	
	/**
	 * Unlike the other methods it does not create the table first, so the table must already exist
	 * when it is called. It removes rows with this openid under every aid.
	 */
	public void delete(String openid){
		db.delete(TABLE_NAME, " openid = ? ", new String[]{openid});
	}
}
