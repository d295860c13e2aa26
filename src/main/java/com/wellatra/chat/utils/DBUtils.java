/*
 * Static SQLite helpers that save and read chat contacts and chat messages, and run the keyword
 * searches over stored text messages. Each method that touches the database opens it through
 * DatabaseManager, runs one query, insert or delete, and closes it again in a finally block.
 * Messages live in a per-user table whose name comes from DBHelper.getUserTableName, while
 * contacts use a fixed table. The private converters map ChatMsgVO and ContactsVO fields to and
 * from column names. Exceptions are caught and printed, so callers get null, 0 or an unchanged
 * object instead of an exception.
 */
package com.wellatra.chat.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.db.DBHelper;
import com.wellatra.base.common.db.DBUtilsBase;
import com.wellatra.base.common.db.DatabaseManager;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.chat.vo.ChatMsgVO;
import com.wellatra.chat.vo.ContactsVO;
import com.wellatra.chat.vo.MsgSearcherVO;

import java.util.ArrayList;

public class DBUtils extends DBUtilsBase {

	/**
	 * 根据联系人id获取联系人信息
	 * 
	 * @param contactId
	 * @return 联系人
	 */
	public static ContactsVO queryContactsVO(String contactId) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ContactsVO contactsVO = null;
		try {
			cursor = db.query(
					"table_name_contacts",
					null,
					"column_contacts_id=? ",
					new String[] { contactId },
					null, null, null);
			// If several rows share the id, the loop keeps the last one. With no matching row
			// contactsVO stays null, and null is returned.
			while (cursor.moveToNext()) {
				contactsVO = cursorToContactsVO(cursor);
				LogUtils.logInfo("DBUtils","queryContactsVO ::" + 
						"name:" + contactsVO.name + ":" +
                        "memberVO.avatar:" + contactsVO.avatar + ":" +
						"memberVO.hxId:" + contactsVO.fransHxId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contactsVO;
	}

	/**
	 * Columns are read by name, so the cursor must select all of them; queryContactsVO passes null
	 * for the column list, meaning every column. fansType comes from column_user_type.
	 */
	private static ContactsVO cursorToContactsVO(Cursor cursor) {
		ContactsVO contactsVO = new ContactsVO();
		contactsVO.name = cursor.getString(cursor.getColumnIndex("column_contacts_username"));
		contactsVO.fransHxId = cursor.getString(cursor.getColumnIndex("column_contacts_hx_id"));
		contactsVO.userInfoId = cursor.getString(cursor.getColumnIndex("column_contacts_id"));
		contactsVO.avatar = cursor.getString(cursor.getColumnIndex("column_contacts_avatar"));
		contactsVO.fansType = cursor.getInt(cursor.getColumnIndex("column_user_type"));
		return contactsVO;
	}

	/**
	 * 插入联系人
	 *
	 * @param contactsVO
	 * @return 插入id
	 */
	public static long insertContactsVO(ContactsVO contactsVO) {
		// Returns -1 for null input and 0 if the insert throws. Otherwise it returns the value
		// from insertWithOnConflict.
		long row = 0;
		if (contactsVO == null) {
			return -1;
		}
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			// CONFLICT_REPLACE removes any existing row that violates a table constraint and then
			// inserts the new one, so saving the same contact again replaces it instead of
			// failing.
			row = db.insertWithOnConflict("table_name_contacts", null, toContentValues(contactsVO), SQLiteDatabase.CONFLICT_REPLACE);
			LogUtils.logInfo("DBUtils", "insertContactsVO row:" + row + ":name:" + contactsVO.name);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return row;
	}

    /**
	 * ChatMsgVO 转成 ContentValues
	 */
	private static ContentValues chatMsgVOToContentValues(ChatMsgVO chatMsgVO) {
		// jsonString is rebuilt from the current fields before storing, which also changes the
		// caller's object; column_msg_json therefore matches what is saved in the other columns.
		chatMsgVO.jsonString = ChatMsgVO.createMsgMessageAttr(chatMsgVO);
		ContentValues contentValues = new ContentValues();
		contentValues.put("column_fans_id", chatMsgVO.fansId);
		contentValues.put("column_frans_type", chatMsgVO.fansType);
		contentValues.put("column_msg_status", chatMsgVO.status);
		// These booleans are stored as 1 or 0 because cursorToChatMsgVO reads them back with
		// getInt(...) == 1.
		contentValues.put("column_is_read", chatMsgVO.isRead ? 1 : 0);
		contentValues.put("column_is_fans_send" , chatMsgVO.isFransSend ? 1 : 0);
		contentValues.put("column_msg_json", chatMsgVO.jsonString);
		contentValues.put("column_msg_content", chatMsgVO.content);
		// The local message id goes into column_msg_from_id. deleteChatMsgVO and
		// refreshChatMsgReadState find rows by this column.
		contentValues.put("column_msg_from_id", chatMsgVO.localMsgId);
		contentValues.put("column_user_info_id", chatMsgVO.userInfoId);
        contentValues.put("column_is_self_send" , chatMsgVO.isSelfSend);
		contentValues.put("column_msg_type" , chatMsgVO.msgType);
		contentValues.put("column_timestamp",chatMsgVO.timestamp);
		contentValues.put("column_local_file_path",chatMsgVO.getLocalUrl());
		contentValues.put("column_service_id",chatMsgVO.id);
		return contentValues;
	}

	/**
	 * @param msgId
	 *            聊天消息ID
	 * @return 返回删除的影响行数
	 */
	public static long deleteChatMsgVO(String msgId) {
		long row = 0;
		SQLiteDatabase db = null;
		// Every row whose column_msg_from_id equals msgId is deleted. The result is the affected
		// row count, and 0 when nothing matched or the delete threw.
		String where = "column_msg_from_id=?";
		String[] where_values = new String[] { msgId };
		try {
			db = DatabaseManager.getInstance().openDatabase();
			row = db.delete(DBHelper.getUserTableName("table_name_chat_msg"),
					where, where_values);
			LogUtils.logInfo("DBUtils", "deleteChatMsgVO row:" + row + ":msgId:" + msgId);
		} catch (SQLiteDiskIOException sqle) {
			LogUtils.logError("DBUtils", "insert:" + sqle);
			sqle.printStackTrace();
		} catch (Exception e) {
			LogUtils.logInfo("DBUtils", "insert:" + e);
			e.printStackTrace();
		} finally {
			// The database is closed only when openDatabase returned, so each close pairs with an
			// open.
			if (db != null) {
				DatabaseManager.getInstance().closeDatabase();
			}
		}
		return row;
	}

	/**
	 * 插入聊天消息表
	 * 
	 * @param chatMsgVO
	 * @return 插入id
	 */
	public static long insertChatMsgVO(ChatMsgVO chatMsgVO) {
		long row = 0;
		// Returns -1 for a null message and 0 if the insert throws.
		if (chatMsgVO == null) {
			return -1;
		}

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			// With CONFLICT_REPLACE, a row that clashes on a table constraint is replaced, so
			// saving a message again overwrites its stored status, flags and path.
			row = db.insertWithOnConflict(
					DBHelper.getUserTableName("table_name_chat_msg"),
                    null,
                    chatMsgVOToContentValues(chatMsgVO),
                    SQLiteDatabase.CONFLICT_REPLACE
            );
            LogUtils.logInfo("DBUtils", "insertChatMsgVO row:" + row + ":content:" + chatMsgVO.content
                    + ":msgType:" + chatMsgVO.msgType + ":msgId:" + chatMsgVO.localMsgId + ":vo.userInfoId:" + chatMsgVO.userInfoId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return row;
	}

	/**
	 * 从数据库读取已读状态和本地文件路径
	 * 
	 * @param vo
	 * @return 始终返回false
	 */
	public static boolean refreshChatMsgReadState(ChatMsgVO vo) {
		// The stored read flag and local file path are copied into vo in place, and the method
		// always returns false, so callers read the result from vo. If no row matches localMsgId,
		// vo is left unchanged.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(
					DBHelper.getUserTableName("table_name_chat_msg"),
					new String[] { "column_is_read","column_local_file_path" }, "column_msg_from_id=? ",
					new String[] { vo.localMsgId },
					null, null, null);
			while (cursor.moveToNext()) {
				vo.isRead = cursor.getInt(cursor.getColumnIndex("column_is_read")) == 1;
			    //更新 cdn文件目录
				vo.setLocalUrl(cursor.getString(cursor.getColumnIndex("column_local_file_path")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * 根据fansId 查询早于msgTimeMax的聊天消息, 带条数限制
	 * 
	 * @param fansId
	 *            粉丝ID
	 * @return 聊天消息
	 */
	public static ArrayList<ChatMsgVO> queryChatMsgVOsWithLimit(String fansId,String msgTimeMax,String limit) {
		// A null msgTimeMin selects the first branch of queryChatMsgVOsInRange: messages strictly
		// older than msgTimeMax, at most limit rows. Example: msgTimeMax "1000" and limit "20"
		// give the 20 latest messages with a timestamp below 1000.
		return queryChatMsgVOsInRange(fansId,msgTimeMax,null,limit);
	}

	/**
	 * 根据fansId 查询不早于msgTimeMin的聊天消息
	 *
	 * @param fansId
	 *            粉丝ID
	 * @return 聊天消息
	 */
	public static ArrayList<ChatMsgVO> queryChatMsgVOsSince(String fansId,String msgTimeMin) {
		// Passing only msgTimeMin selects the second branch: messages with timestamp >=
		// msgTimeMin. No row limit applies because limit is null.
		return queryChatMsgVOsInRange(fansId,null,msgTimeMin,null);
	}

	/**
	 * 查询给定范围时间段的消息
	 * @param fansId
	 * @param msgTimeMax
	 * @param msgTimeMin
	 * @param limit
     * @return 聊天消息
     */
	public static ArrayList<ChatMsgVO> queryChatMsgVOsInRange(String fansId,String msgTimeMax,String msgTimeMin,String limit) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<ChatMsgVO> msgVOs = null;
		try {
            // The branch depends on which bounds are present. With no minimum there is an optional
            // strict upper bound (<). With only a minimum the filter is >=. With both bounds the
            // range includes both ends, and that branch passes no limit, so every matching row is
            // returned.
            if(TextUtils.isEmpty(msgTimeMin)){
               cursor = db.query(
                       DBHelper.getUserTableName("table_name_chat_msg"),
                       null,
                       "column_fans_id=?" + (TextUtils.isEmpty(msgTimeMax) ? "" : " and column_timestamp< ?"),
                       TextUtils.isEmpty(msgTimeMax) ? new String[] { fansId } : new String[] { fansId ,msgTimeMax},
                       null, null, "column_timestamp desc",limit);
		    }else if(TextUtils.isEmpty(msgTimeMax)){
               cursor = db.query(
                       DBHelper.getUserTableName("table_name_chat_msg"),
                       null,
                       "column_fans_id=? and column_timestamp>= ?",
                       new String[] { fansId ,msgTimeMin},
                       null, null, "column_timestamp desc",limit);
            }else {
               cursor = db.query(
                       DBHelper.getUserTableName("table_name_chat_msg"),
                       null,
                       "column_fans_id=? and column_timestamp<= ? and column_timestamp>= ?",
                       new String[]{fansId, msgTimeMax, msgTimeMin},
                       null, null, "column_timestamp desc", null);
            }

			// Rows arrive newest first, and reading from the last row backwards builds the list
			// oldest first; for example, timestamps 30, 20, 10 become 10, 20, 30. With a limit,
			// the newest N rows are kept before this reversal. An empty result leaves msgVOs null,
			// so callers must handle null rather than an empty list.
			if (cursor.moveToLast()) {
				//由于cursor是向上查询，重新组装成向下的数据
				do{
					if (msgVOs == null) {
						msgVOs = new ArrayList<ChatMsgVO>();
					}
					msgVOs.add(cursorToChatMsgVO(cursor));
				}while (cursor.moveToPrevious());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return msgVOs;
	}

	/**
	 * 根据keyword fuzzy query  with fromId
	 *
	 * @param keyWord
	 *            搜索关键字
	 * @param fromId 所属粉丝id
	 * @return 搜索结果
	 */
	public static ArrayList<MsgSearcherVO> searchChatMsgVOsByFromId(String fromId, String keyWord) {
         SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<MsgSearcherVO> msgVOs = null;
		try {
			// The keyword is wrapped as %keyWord% so it can match anywhere in the content. Only
			// "text" rows for this fan are searched, newest first, and any % or _ inside keyWord
			// still acts as a LIKE wildcard.
			cursor = db.query(DBHelper.getUserTableName("table_name_chat_msg"),
                    new String[]{"column_fans_id","column_user_info_id","column_timestamp",
                            "column_frans_type","column_msg_content"},
                    "column_msg_content  LIKE ? and column_fans_id=? and column_msg_type=?",
                    new String[]{
                            "%" + keyWord + "%",fromId,"text"},
                    null, null, "column_timestamp desc");
			while (cursor.moveToNext()) {
				if (msgVOs == null) {
					msgVOs = new ArrayList<MsgSearcherVO>();
				}
				MsgSearcherVO msgVO = new MsgSearcherVO();
				msgVO.fransId = cursor.getString(cursor.getColumnIndex("column_fans_id"));
				msgVO.fansType = cursor.getInt(cursor.getColumnIndex("column_frans_type"));
				msgVO.time = cursor.getString(cursor.getColumnIndex("column_timestamp"));
				msgVO.userInfoId = cursor.getString(cursor.getColumnIndex("column_user_info_id"));
				msgVO.msgChat = cursor.getString(cursor.getColumnIndex("column_msg_content"));
				// Messages that contain a smiley code are dropped after the query, so the list can
				// be shorter than the cursor. If every row is dropped, the method returns null.
				if(EaseSmileUtils.containsSmiley(MCSApplication.getInstance(),msgVO.msgChat)){
					continue;
				}
				msgVOs.add(msgVO);
				LogUtils.logInfo("DBUtils", "queryChatMsgVOsByFuzzy keyWord" + keyWord
						+ "msgVOs:" + msgVOs.size() + ":count:" + msgVO.count + 
						":msgVO.fromId:" + msgVO.fransId + ":" + msgVO.msgChat);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msgVOs;
	}

	/**
	 * 根据keyword fuzzy query
	 * 
	 * @param keyWord
	 *            搜索关键字
	 * @return 按粉丝分组的搜索结果
	 */
	public static ArrayList<MsgSearcherVO> searchChatMsgVOs(String keyWord) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		Cursor cursor = null;
		ArrayList<MsgSearcherVO> msgVOs = null;
		try {
			// Grouping by column_fans_id yields one row per fan. In SQLite the other bare columns
			// come from some row of that group, and the ORDER BY sorts the groups by that row's
			// timestamp. Messages with a smiley are left out before grouping, so they are neither
			// counted nor chosen for a group.
			ArrayList<String> args = new ArrayList<String>();
			// Arguments must stay in placeholder order: the keyword pattern, then "text", then one
			// NOT LIKE pattern for each emoticon key added in the loop. Example: two emoticon keys
			// give four arguments for four ? marks.
			args.add("%" + keyWord + "%");
			args.add("text");
			String noSmiley = "";
			for (String code : EaseSmileUtils.EMOTICONS.keySet()) {
				noSmiley += " and column_msg_content NOT LIKE ?";
				args.add("%" + code + "%");
			}
			String sql = "Select column_msg_from_id,column_msg_content,"
					+ "column_timestamp, count(column_fans_id) ,"
					+ "column_fans_id,column_frans_type,column_user_info_id from " 
					+ DBHelper.getUserTableName("table_name_chat_msg")
					+ " where column_msg_content LIKE ?" + " and column_msg_type=?" + noSmiley + " group by column_fans_id"
					+" ORDER BY column_timestamp desc";
			cursor = db.rawQuery(sql, args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				if (msgVOs == null) {
					msgVOs = new ArrayList<MsgSearcherVO>();
				}
				MsgSearcherVO msgVO = new MsgSearcherVO();
				msgVO.fransId = cursor.getString(cursor.getColumnIndex("column_fans_id"));
				msgVO.fansType = cursor.getInt(cursor.getColumnIndex("column_frans_type"));
				msgVO.userInfoId = cursor.getString(cursor.getColumnIndex("column_user_info_id"));
				// count(column_fans_id) has no alias, so it is read by position as the fourth
				// selected column, index 3. Reordering the SELECT list would change which value
				// lands here.
				msgVO.count = cursor.getInt(3);
				msgVO.msgChat = cursor.getString(cursor.getColumnIndex("column_msg_content"));
				msgVO.time = cursor.getString(cursor.getColumnIndex("column_timestamp"));
				msgVOs.add(msgVO);
				LogUtils.logInfo("DBUtils", "queryChatMsgVOsByFuzzy keyWord" + keyWord
						+ "msgVOs:" + msgVOs.size() + ":count:" + msgVO.count + 
						":msgVO.fromId:" + msgVO.fransId + ":" + msgVO.msgChat);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseManager.getInstance().closeDatabase(); // 关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msgVOs;
	}

    /**
     * cursor 转成 ChatMsgVO
     *
     * @return 聊天消息
     */
    private static ChatMsgVO cursorToChatMsgVO(Cursor cursor) {
        ChatMsgVO msgVO = new ChatMsgVO();
        msgVO.localMsgId = cursor.getString(cursor.getColumnIndex("column_msg_from_id"));
        msgVO.userInfoId = cursor.getString(cursor.getColumnIndex("column_user_info_id"));
        msgVO.isSelfSend = cursor.getInt(cursor.getColumnIndex("column_is_self_send")) == 1;
        msgVO.status = cursor.getInt(cursor.getColumnIndex("column_msg_status"));
        msgVO.fansId = cursor.getString(cursor.getColumnIndex("column_fans_id"));
        msgVO.fansType = cursor.getInt(cursor.getColumnIndex("column_frans_type"));
        msgVO.jsonString = cursor.getString(cursor.getColumnIndex("column_msg_json"));
        msgVO.content = cursor.getString(cursor.getColumnIndex("column_msg_content"));
        msgVO.isRead = cursor.getInt(cursor.getColumnIndex("column_is_read")) == 1;
        msgVO.isFransSend = cursor.getInt(cursor.getColumnIndex("column_is_fans_send")) == 1;
        // A null or non-numeric stored timestamp makes Long.parseLong throw.
        // queryChatMsgVOsInRange catches that and returns only the messages built before that row.
        msgVO.timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex("column_timestamp")));
        msgVO.msgType = cursor.getString(cursor.getColumnIndex("column_msg_type"));
        msgVO.id = cursor.getLong(cursor.getColumnIndex("column_service_id"));
        // Only non-text messages get their extra attributes parsed from the stored JSON. msgType
        // must be non-null here or equals throws.
        if(!msgVO.msgType.equals("text")){
             ChatMsgVO.parseMsgMessageAttr(msgVO,msgVO.jsonString);
        }
        //更新 cdn文件目录
        msgVO.setLocalUrl(cursor.getString(cursor.getColumnIndex("column_local_file_path")));
        return msgVO;
    }
}
