/*
 * Stores and reads chat messages through a writable database from ChatDBHelper. Reads, counts and
 * deletes all key on the conversation triple (aid, customerServiceId, openid). The constructor
 * must finish before any other call, because it adds the readflag column that add, query,
 * getUnReadCount and update_read_flag use. Messages come back in insertion order by the table's
 * _id, either all at once through list or in fixed pages through page; both go through query to
 * map each row back to a Chats. Status, image, voice and read-flag updates instead match rows by
 * message id, aid and openid, leaving out the agent id.
 */
package com.hs.wellatra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hs.wellatra.entities.Chats;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages in ChatDBHelper's chats table, one conversation per (aid, agent id, openid).
 * A received message (io_type 1) is unread until its readflag is 200, as in the push tables.
 */
public class MsgDB {
	private static final String TABLE_NAME = "chats";
	/**
	 * Rows per page; page turns page number i into the SQL limit "offset,count", with offset i*10
	 * and count 10.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Opened once in the constructor and kept for the object's life; nothing in this class closes
	 * it.
	 */
	private SQLiteDatabase db;

	public MsgDB(Context context) {
		db = new ChatDBHelper(context).getWritableDatabase();
		// The chats table has no read flag of its own; it is added once.
		Cursor c = db.rawQuery("PRAGMA table_info(" + TABLE_NAME + ")", null);
		boolean hasReadflag = false;
		while (c.moveToNext()) {
			if ("readflag".equals(c.getString(c.getColumnIndex("name")))) {
				hasReadflag = true;
			}
		}
		c.close();
		if (!hasReadflag) {
			// Rows already in the table take the DEFAULT 0, so older received messages count as
			// unread in getUnReadCount until update_read_flag sets them to 200.
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN readflag integer DEFAULT 0");
		}
	}

	/**
	 * Writes every column from the Chats getters. fansheadurl is not written; query fills it from
	 * its headUrl argument instead. A readflag left at its 0 default makes a received message
	 * count as unread.
	 */
	public void add(Chats chats) {
		ContentValues cv = new ContentValues();
		cv.put("io_type", chats.getIo_type());
		cv.put("status", chats.getStatus());
		cv.put("id", chats.getId());
		cv.put("msgtype", chats.getMsgtype());
		cv.put("content", chats.getContent());
		cv.put("news_title", chats.getNews_title());
		cv.put("news_description", chats.getNews_description());
		cv.put("news_image", chats.getNews_image());
		cv.put("format", chats.getFormat());
		cv.put("stream", chats.getStream());
		cv.put("imageuri", chats.getImageUri());
		cv.put("customerServiceId", chats.getCustomerServiceId());
		cv.put("customerServiceName", chats.getCustomerServiceName());
		cv.put("customerServiceHeadUrl", chats.getCustomerServiceHeadUrl());
		cv.put("aid", chats.getAid());
		cv.put("openid", chats.getOpenid());
		cv.put("picUrl", chats.getPicUrl());
		cv.put("bigPicUrl", chats.getBigPicUrl());
		cv.put("loca_x", chats.getLoca_x());
		cv.put("loca_y", chats.getLoca_y());
		cv.put("scale", chats.getScale());
		cv.put("label", chats.getLabel());
		cv.put("replyuserid", chats.getReplyuserid());
		cv.put("replyyuername", chats.getReplyyuername());
		cv.put("event", chats.getEvent());
		cv.put("eventKey", chats.getEventKey());
		cv.put("addtime", chats.getAddtime());
		cv.put("readflag", chats.getReadflag());
		db.insert(TABLE_NAME, null, cv);
	}

	/** The whole conversation, oldest first; headUrl is the customer's head image. */
	public List<Chats> list(int aid, int cid, String openid, String headUrl) {
		return query(aid, cid, openid, headUrl, null);
	}

	/** Page i (from 0) of the conversation, PAGE_SIZE messages, oldest first. */
	public List<Chats> page(int i, int aid, int cid, String openid, String headUrl) {
		// Example: i = 2 gives the limit "20,10", the 21st to 30th messages counted from the
		// oldest. So page 0 is the oldest ten, not the newest, and a page past the end returns an
		// empty list.
		return query(aid, cid, openid, headUrl, (i * PAGE_SIZE) + "," + PAGE_SIZE);
	}

	/**
	 * Shared body of list and page. A null limit returns every row of the conversation; otherwise
	 * the "offset,count" string bounds the result. Each column is read back by name into the
	 * matching setter, mirroring add, so a column added to one side must be added to the other.
	 */
	private List<Chats> query(int aid, int cid, String openid, String headUrl, String limit) {
		List<Chats> list = new ArrayList<Chats>();
		Cursor c = db.query(TABLE_NAME, null, "aid = ? AND customerServiceId = ? AND openid = ?",
				new String[] { String.valueOf(aid), String.valueOf(cid), openid }, null, null, "_id ASC", limit);
		while (c.moveToNext()) {
			Chats chats = new Chats();
			chats.setIo_type(c.getInt(c.getColumnIndex("io_type")));
			chats.setStatus(c.getInt(c.getColumnIndex("status")));
			chats.setId(c.getInt(c.getColumnIndex("id")));
			chats.setMsgtype(c.getString(c.getColumnIndex("msgtype")));
			chats.setContent(c.getString(c.getColumnIndex("content")));
			chats.setNews_title(c.getString(c.getColumnIndex("news_title")));
			chats.setNews_description(c.getString(c.getColumnIndex("news_description")));
			chats.setNews_image(c.getString(c.getColumnIndex("news_image")));
			chats.setFormat(c.getString(c.getColumnIndex("format")));
			chats.setStream(c.getString(c.getColumnIndex("stream")));
			chats.setImageUri(c.getString(c.getColumnIndex("imageuri")));
			chats.setCustomerServiceId(c.getInt(c.getColumnIndex("customerServiceId")));
			chats.setCustomerServiceName(c.getString(c.getColumnIndex("customerServiceName")));
			chats.setCustomerServiceHeadUrl(c.getString(c.getColumnIndex("customerServiceHeadUrl")));
			chats.setAid(c.getInt(c.getColumnIndex("aid")));
			chats.setOpenid(c.getString(c.getColumnIndex("openid")));
			// Not a column: every message in the result gets the same head image the caller
			// passed.
			chats.setFansheadurl(headUrl);
			chats.setPicUrl(c.getString(c.getColumnIndex("picUrl")));
			chats.setBigPicUrl(c.getString(c.getColumnIndex("bigPicUrl")));
			chats.setLoca_x(c.getString(c.getColumnIndex("loca_x")));
			chats.setLoca_y(c.getString(c.getColumnIndex("loca_y")));
			chats.setScale(c.getString(c.getColumnIndex("scale")));
			chats.setLabel(c.getString(c.getColumnIndex("label")));
			chats.setReplyuserid(c.getInt(c.getColumnIndex("replyuserid")));
			chats.setReplyyuername(c.getString(c.getColumnIndex("replyyuername")));
			chats.setEvent(c.getString(c.getColumnIndex("event")));
			chats.setEventKey(c.getString(c.getColumnIndex("eventKey")));
			chats.setAddtime(c.getString(c.getColumnIndex("addtime")));
			chats.setReadflag(c.getInt(c.getColumnIndex("readflag")));
			list.add(chats);
		}
		c.close();
		return list;
	}

	/**
	 * Counts every message of the conversation, sent and received, whatever its read flag.
	 */
	public int getCount(int aid, int cid, String openid) {
		return count("aid = ? AND customerServiceId = ? AND openid = ?", aid, cid, openid);
	}

	/** Received messages of the conversation not yet read. */
	public int getUnReadCount(int aid, int cid, String openid) {
		// Sent messages (io_type 2) never count here. Any readflag other than 200, including the 0
		// default, counts as unread.
		return count("aid = ? AND customerServiceId = ? AND openid = ? AND io_type = 1 AND readflag != 200", aid, cid, openid);
	}

	private int count(String where, int aid, int cid, String openid) {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + where,
				new String[] { String.valueOf(aid), String.valueOf(cid), openid });
		// COUNT(*) yields one row; the 0 fallback only covers an empty cursor.
		int count = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return count;
	}

	/** Text of the conversation's last message, or "" when there is none. */
	public String getLastMsg(int aid, int cid, String openid) {
		Cursor c = db.query(TABLE_NAME, new String[] { "content" }, "aid = ? AND customerServiceId = ? AND openid = ?",
				new String[] { String.valueOf(aid), String.valueOf(cid), openid }, null, null, "_id DESC", "1");
		// Ordering by _id descending with limit 1 picks the most recently inserted row of the
		// conversation.
		String last = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		// A last message stored with null content also yields "", not null.
		return last == null ? "" : last;
	}

	/**
	 * Sets readflag to 200, the value getUnReadCount treats as read. Rows are matched on id, aid
	 * and openid, without customerServiceId.
	 */
	public void update_read_flag(Chats chats) {
		ContentValues cv = new ContentValues();
		cv.put("readflag", 200);
		db.update(TABLE_NAME, cv, "id = ? AND aid = ? AND openid = ?",
				new String[] { String.valueOf(chats.getId()), String.valueOf(chats.getAid()), chats.getOpenid() });
	}

	/**
	 * The id argument, not chats.getId(), picks the row; chats only supplies aid and openid.
	 */
	public void updateStatus(Chats chats, int id, int status) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		update(chats, id, cv);
	}

	/**
	 * Writes status, picUrl and bigPicUrl together in one UPDATE; a null address is stored as
	 * NULL.
	 */
	public void updateImage(Chats chats, int id, int status, String picUrl, String bigPicUrl) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		cv.put("picUrl", picUrl);
		cv.put("bigPicUrl", bigPicUrl);
		update(chats, id, cv);
	}

	/** A voice message keeps its length (seconds) in picUrl and its uploaded address in bigPicUrl. */
	public void updateSound(Chats chats, int id, int status, String length, String url) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		cv.put("picUrl", length);
		cv.put("bigPicUrl", url);
		update(chats, id, cv);
	}

	/**
	 * Shared by updateStatus, updateImage and updateSound. Every row matching the message id, aid
	 * and openid gets the new values.
	 */
	private void update(Chats chats, int id, ContentValues cv) {
		db.update(TABLE_NAME, cv, "id = ? AND aid = ? AND openid = ?",
				new String[] { String.valueOf(id), String.valueOf(chats.getAid()), chats.getOpenid() });
	}

	/**
	 * Removes every message of the conversation, read or unread, sent or received. Afterwards
	 * getCount and getUnReadCount give 0 for it and getLastMsg gives "".
	 */
	public void delete_by_openid(int aid, int cid, String openid) {
		db.delete(TABLE_NAME, "aid = ? AND customerServiceId = ? AND openid = ?",
				new String[] { String.valueOf(aid), String.valueOf(cid), openid });
	}
}
