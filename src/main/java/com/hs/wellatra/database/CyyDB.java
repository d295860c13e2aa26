/*
 * Keeps cyy groups and their child items in two tables of identical shape, reached through one
 * database handle shared by every CyyDB instance. Each public method first makes sure both tables
 * exist. The bulk add methods clear rows with online = 1 before inserting. The list methods filter
 * by aid and by the online value the caller passes as type, and copy that column back into each
 * entity's type.
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.CyyGroup;
import com.hs.wellatra.entities.CyyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores cyy groups and items in wellatra.db. The online column holds each entity's type, and rows
 * with online = 1 are the ones a bulk add replaces.
 */
public class CyyDB extends WellatraDatabaseHelper {

	private SQLiteDatabase db;

	/**
	 * Static and guarded by the class lock in the constructor; every instance's db field points at
	 * it.
	 */
	private static SQLiteDatabase sharedDb;

	public static final String CYY_GROUPS_TABLE_NAME = "cyy_groups";
	public static final String CYY_CHILDS_TABLE_NAME = "cyy_childs";

	public CyyDB(Context context) {
		synchronized (CyyDB.class) {
			// One handle is kept open and shared, as long as it is on this context's file.
			if (sharedDb == null || !sharedDb.isOpen()
					|| !sharedDb.getPath().equals(context.getDatabasePath("wellatra.db").getPath())) {
				sharedDb = context.openOrCreateDatabase("wellatra.db", Context.MODE_PRIVATE,null);
			}
			db = sharedDb;
		}
	}

	/**
	 * Creates both tables with the same columns when missing; every public method calls it first.
	 */
	private void if_not_exist_then_create_it() {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ CYY_GROUPS_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id integer, aid integer, kfid integer, detail TEXT, parentid integer, sort integer, online integer, addtime TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ CYY_CHILDS_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id integer, aid integer, kfid integer, detail TEXT, parentid integer, sort integer, online integer, addtime TEXT)");
	}

	/**
	 * Removes every row from both tables for all aid and online values; the tables themselves
	 * stay.
	 */
	public void clearAll() {
		if_not_exist_then_create_it();
		db.execSQL("DELETE FROM " + CYY_GROUPS_TABLE_NAME + ";");
		db.execSQL("DELETE FROM " + CYY_CHILDS_TABLE_NAME + ";");
	}

	/**
	 * Matches online = 1 across every aid, not only the current one.
	 */
	public void clearOnlineGroups() {
		if_not_exist_then_create_it();
		db.delete(CYY_GROUPS_TABLE_NAME, "online = ?", new String[] { String.valueOf(1) });
	}

	public void clearOnlineChilds() {
		if_not_exist_then_create_it();
		db.delete(CYY_CHILDS_TABLE_NAME, "online = ?", new String[] { String.valueOf(1) });
	}

	public void addGroups(List<CyyGroup> cyyGroups) {

		// A null or empty list returns before anything is cleared, so an empty result leaves the
		// stored groups untouched.
		if (cyyGroups == null || cyyGroups.size() < 1) return;

		// Example: stored rows with online 1 and 0 plus a list of three groups leave the online 0
		// rows and add three new rows.
		this.clearOnlineGroups();

		for (int i =0 ; i < cyyGroups.size() ; i ++) {
			this.addGroup(cyyGroups.get(i));
		}
	}

	public void addGroup(CyyGroup cyyGroup) {
		if_not_exist_then_create_it();
		// Values follow the column order id, aid, kfid, detail, parentid, sort, online, addtime;
		// the group's type is stored in online.
		db.execSQL("INSERT INTO " + CYY_GROUPS_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { cyyGroup.getId(),
				cyyGroup.getAid(), cyyGroup.getKfid(), cyyGroup.getDetail(),
				cyyGroup.getParantid(), cyyGroup.getSort(), cyyGroup.getType(), cyyGroup.getAddtime() });
	}

	public void addChilds(List<CyyItem> cyyChilds) {

		if (cyyChilds == null || cyyChilds.size() < 1) return;

		this.clearOnlineChilds();

		for (int i = 0 ; i < cyyChilds.size() ; i ++) {
			this.addChild(cyyChilds.get(i));
		}
	}

	public void addChild(CyyItem cyyItem) {
		if_not_exist_then_create_it();
		db.execSQL("INSERT INTO " + CYY_CHILDS_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { cyyItem.getId(),
				cyyItem.getAid(), cyyItem.getKfid(), cyyItem.getDetail(),
				cyyItem.getParentid(), cyyItem.getSort(), cyyItem.getType(), cyyItem.getAddtime() });
	}

	/**
	 * Returns only the rows whose aid and online both match; no match gives an empty list.
	 */
	public List<CyyGroup> listGroups(int aid, int type) {
		if_not_exist_then_create_it();
		List<CyyGroup> list = new ArrayList<CyyGroup>();
		Cursor c = db.rawQuery("SELECT * FROM " + CYY_GROUPS_TABLE_NAME
						+ " where aid = ? AND online = ?", new String[] {
						String.valueOf(aid), String.valueOf(type) });
		while (c.moveToNext()) {
			CyyGroup cyyGroup = new CyyGroup();
			cyyGroup.setId(c.getInt(c.getColumnIndex("id")));
			cyyGroup.setAid(c.getInt(c.getColumnIndex("aid")));
			cyyGroup.setKfid(c.getInt(c.getColumnIndex("kfid")));
			cyyGroup.setDetail(c.getString(c.getColumnIndex("detail")));
			cyyGroup.setParantid(c.getInt(c.getColumnIndex("parentid")));
			cyyGroup.setSort(c.getInt(c.getColumnIndex("sort")));
			cyyGroup.setAddtime(c.getString(c.getColumnIndex("addtime")));
			cyyGroup.setType(c.getInt(c.getColumnIndex("online")));
			list.add(cyyGroup);
		}
		
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Same filter as listGroups, applied to all children regardless of parent.
	 */
	public List<CyyItem> listAllChilds(int aid, int type) {
		if_not_exist_then_create_it();
		List<CyyItem> list = new ArrayList<CyyItem>();
		Cursor c = db.rawQuery("SELECT * FROM "	+ CYY_CHILDS_TABLE_NAME
						+ " where aid = ? AND online = ?", new String[] {
						String.valueOf(aid), String.valueOf(type) });
		while (c.moveToNext()) {
			CyyItem cyyItem = new CyyItem();
			cyyItem.setId(c.getInt(c.getColumnIndex("id")));
			cyyItem.setAid(c.getInt(c.getColumnIndex("aid")));
			cyyItem.setKfid(c.getInt(c.getColumnIndex("kfid")));
			cyyItem.setDetail(c.getString(c.getColumnIndex("detail")));
			cyyItem.setParentid(c.getInt(c.getColumnIndex("parentid")));
			cyyItem.setSort(c.getInt(c.getColumnIndex("sort")));
			cyyItem.setAddtime(c.getString(c.getColumnIndex("addtime")));
			cyyItem.setType(c.getInt(c.getColumnIndex("online")));
			list.add(cyyItem);
		}
		if (c != null) {
			c.close();
		}
		return list;
	}

	/**
	 * Runs one query per group and keeps the order of groups, so result.get(i) holds the children
	 * of groups.get(i). A group with no children gets an empty inner list, and an empty groups
	 * list gives an empty result; groups must not be null.
	 */
	public List<List<CyyItem>> listChilds(int aid, List<CyyGroup> groups, int type) {
		if_not_exist_then_create_it();
		List <List<CyyItem>> list = new ArrayList<List<CyyItem>>();
		if (groups.size() >=1) {
			for (int i = 0 ; i < groups.size() ; i++) {
				List<CyyItem> childItem = new ArrayList<CyyItem>();
				Cursor c = db.rawQuery("SELECT * FROM " + CYY_CHILDS_TABLE_NAME
								+ " where aid = ? AND parentid = ? AND online = "+type, new String[] {
								String.valueOf(aid), String.valueOf(groups.get(i).getId()) });
				while (c.moveToNext()) {
					CyyItem cyyItem = new CyyItem();
					cyyItem.setId(c.getInt(c.getColumnIndex("id")));
					cyyItem.setAid(c.getInt(c.getColumnIndex("aid")));
					cyyItem.setKfid(c.getInt(c.getColumnIndex("kfid")));
					cyyItem.setDetail(c.getString(c.getColumnIndex("detail")));
					cyyItem.setParentid(c.getInt(c.getColumnIndex("parentid")));
					cyyItem.setSort(c.getInt(c.getColumnIndex("sort")));
					cyyItem.setAddtime(c.getString(c.getColumnIndex("addtime")));
					cyyItem.setType(c.getInt(c.getColumnIndex("online")));
					childItem.add(cyyItem);
				}
				if (c != null) {
					c.close();
				}
				list.add(childItem);
			}
		}
		return list;
	}
	
	/**
	 * Changes only detail, matched on both id and aid, so the same id under another aid is left
	 * alone; no match changes nothing.
	 */
	public void updateGroup(CyyGroup cyyGroup) {
		if_not_exist_then_create_it();
		ContentValues values = new ContentValues();
		values.put("detail", cyyGroup.getDetail());
		db.update(CYY_GROUPS_TABLE_NAME, values, "id = ? AND aid = ?", new String[] {String.valueOf(cyyGroup.getId()), String.valueOf(cyyGroup.getAid())});
	}
	
	/**
	 * Unlike updateGroup, this also rewrites online and parentid, so it can move an item to
	 * another group or change its type.
	 */
	public void updateChild(CyyItem cyyItem) {
		this.if_not_exist_then_create_it();
		ContentValues values = new ContentValues();
		values.put("detail", cyyItem.getDetail());
		values.put("online", cyyItem.getType());
		values.put("parentid", cyyItem.getParentid());
		db.update(CYY_CHILDS_TABLE_NAME, values, "id = ? AND aid = ?", new String[] {String.valueOf(cyyItem.getId()), String.valueOf(cyyItem.getAid())});
	}

	/**
	 * Removes only the group row; child rows that name it as parentid remain.
	 */
	public void deleteGroup(CyyGroup cyyGroup) {
		this.if_not_exist_then_create_it();
		db.delete(CYY_GROUPS_TABLE_NAME, "id = ? AND aid = ?", new String[] {String.valueOf(cyyGroup.getId()), String.valueOf(cyyGroup.getAid())});
		
	}
	
	public void deleteChild(CyyItem cyyItem) {
		this.if_not_exist_then_create_it();
		db.delete(CYY_CHILDS_TABLE_NAME, "id = ? AND aid = ?", new String[] {String.valueOf(cyyItem.getId()), String.valueOf(cyyItem.getAid())});
	}
}
