/*
 * Stores and reads three kinds of local records through SQLite: summary messages tagged with the
 * current account, contacts, and chat messages. The methods that touch the database take it from
 * DatabaseManager, run one insert, update, delete or query, and hand it back with releaseDatabase
 * in a finally block, so callers never hold the connection themselves. Private helpers convert
 * between value objects and ContentValues or Cursor rows, and each pair must use the same column
 * names for a round trip to work. Errors raised during the database work are caught and printed or
 * logged rather than thrown, so callers see a default result (0, null or an empty list) instead of
 * an exception.
 */
package com.wellatra.mcs.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.chat.utils.EaseSmileUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.UserInfoUtils;
import com.wellatra.mcs.vo.CommonMsgVO;
import com.wellatra.mcs.vo.DateScopeVO;
import com.wellatra.mcs.vo.MsgSearcherVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Only static methods and no fields; the summary-message methods read the current account through
 * MCSApplication at the moment they run, so switching accounts between calls changes which rows
 * they touch.
 */
public class DBUtils {

    /* common msg table */

    public static void updateCommonMsg(CommonMsgVO msgVO) {
        // The values are built with the current account's aid, and the row is matched by the
        // message's own type, so a message is only updated under the account active at call time.
        updateCommonMsgByType(msgVO.messagetype, commonMsgToValues(msgVO));
    }

    /**
     * Updates the row whose type equals type and whose aid equals the current account's aid. If no
     * row matches, nothing is written, because an update never inserts, so a first-time message
     * needs insertCommonMsg. Any exception inside the try, including one from a missing current
     * account, is printed and swallowed.
     */
    public static void updateCommonMsgByType(String type, ContentValues values) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        try {
            LogUtils.d("DBUtils", "updateCommonMsgVO messageType:" + type
                    + ":aid:" + MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

            // The aid is appended to an empty string because selection arguments must be strings.
            db.updateWithOnConflict("table_name_common_msg", values, "column_commonmsg_messagetype"
                    + " = ? and " + "column_commonmsg_aid"
                    + " = ? ", new String[]{type, MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid + ""}
                    , SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Release runs even when the update failed, keeping each acquireDatabase call
                // matched by one releaseDatabase.
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 for a null message, 0 when the insert throws, and otherwise what
     * insertWithOnConflict returns. CONFLICT_REPLACE means a row clashing with an existing unique
     * key is deleted and replaced rather than rejected; which columns are unique is set by the
     * table's schema.
     */
    public static long insertCommonMsg(CommonMsgVO commonMsgVO) {
        long row = 0;
        if (commonMsgVO == null) {
            return -1;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        try {
            row = db.insertWithOnConflict("table_name_common_msg", null, commonMsgToValues(commonMsgVO), SQLiteDatabase.CONFLICT_REPLACE);
            LogUtils.d("DBUtils", "insertCommonMsgVO row:" + row + ":name:"
                    + commonMsgVO.title);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return row;
    }

    /**
     * The aid comes from the current account, not from the message object, so a row is always
     * tagged with whichever account is active when it is written.
     */
    private static ContentValues commonMsgToValues(CommonMsgVO commonMsgVO) {
        ContentValues values = new ContentValues();
        values.put("column_commonmsg_title", commonMsgVO.title);
        values.put("column_commonmsg_messagetype", commonMsgVO.messagetype);
        values.put("column_commonmsg_logo", commonMsgVO.messageLogo);
        values.put("column_commonmsg_order", commonMsgVO.order);
        values.put("column_commonmsg_msg", commonMsgVO.msg);
        values.put("column_commonmsg_aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        return values;
    }

    /**
     * Lists the current account's summary messages. The type filter flips on
     * UserInfoUtils.isTypeOneAccount(): when true only rows whose type equals "ztorder" are
     * returned, otherwise every row except those; rows with a null type match neither form. The
     * list is never null and is empty when nothing matches or the query throws. No ordering is
     * requested, so row order is whatever SQLite yields.
     */
    public static ArrayList<CommonMsgVO> queryAllCommonMsgs() {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        ArrayList<CommonMsgVO> cmsgs = new ArrayList<CommonMsgVO>();
        try {
            cursor = db.query("table_name_common_msg", null, "column_commonmsg_aid"
                    + " = ? and " + "column_commonmsg_messagetype"
                    + (UserInfoUtils.isTypeOneAccount() ? " = ? " : " != ? "), new String[]{String.valueOf(MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid), "ztorder"}, null, null, null);
            while (cursor.moveToNext()) {
                cmsgs.add(cursorToCommonMsg(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The cursor is closed before the database is released so no open cursor outlives
                // the release.
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cmsgs;
    }


    /**
     * Reads columns by name, so the Cursor must come from a query that selected all five;
     * getColumnIndex returns -1 for a missing column and the read then fails. The aid column is
     * not copied back into the object.
     */
    private static CommonMsgVO cursorToCommonMsg(Cursor cursor) {
        CommonMsgVO cmsg = new CommonMsgVO();
        cmsg.title = cursor
                .getString(cursor.getColumnIndex("column_commonmsg_title"));
        cmsg.messagetype = cursor
                .getString(cursor.getColumnIndex("column_commonmsg_messagetype"));
        cmsg.messageLogo = cursor
                .getString(cursor.getColumnIndex("column_commonmsg_logo"));
        cmsg.msg = cursor.getString(cursor.getColumnIndex("column_commonmsg_msg"));
        cmsg.order = cursor.getInt(cursor.getColumnIndex("column_commonmsg_order"));
        return cmsg;
    }

    /* contact table */

    public static long insertContacts(ContactsVO contactsVO) {
        // Returns -1 for null input, 0 if the insert throws, and otherwise the result of
        // insertWithOnConflict; with CONFLICT_REPLACE a contact clashing with an existing unique
        // key replaces that row.
        long row = 0;
        if (contactsVO == null) {
            return -1;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        try {
            row = db.insertWithOnConflict("table_name_contacts", null,
                    contactsToValues(contactsVO), SQLiteDatabase.CONFLICT_REPLACE);
            LogUtils.d("DBUtils", "insertContactsVO row:" + row + ":name:"
                    + contactsVO.name);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return row;
    }

    /**
     * Field and column names differ: fransHxId goes to column_contacts_hx_id, userInfoId to
     * column_contacts_id, name to column_contacts_username and fansType to column_user_type;
     * cursorToContacts must mirror this mapping exactly.
     */
    private static ContentValues contactsToValues(ContactsVO contactsVO) {
        ContentValues values = new ContentValues();
        values.put("column_contacts_avatar", contactsVO.avatar);
        values.put("column_contacts_hx_id", contactsVO.fransHxId);
        values.put("column_contacts_id", contactsVO.userInfoId);
        values.put("column_contacts_username", contactsVO.name);
        values.put("column_user_type", contactsVO.fansType);
        return values;
    }

    /**
     * The lookup matches column_contacts_id, the column filled from userInfoId, whatever the
     * parameter is called. Returns null when no row matches or the query throws; if several rows
     * match, each is converted in turn and the last one is returned.
     */
    public static ContactsVO queryContactsById(String hxId) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        ContactsVO memberVO = null;
        try {
            cursor = db.query("table_name_contacts", null, "column_contacts_id"
                    + "=? ", new String[]{hxId}, null, null, null);
            while (cursor.moveToNext()) {
                memberVO = cursorToContacts(cursor);
                LogUtils.d("DBUtils", "queryContactsVO ::name:"
                        + memberVO.name
                        + ":memberVO.avatar:"
                        + memberVO.avatar
                        + ":memberVO.hxId:" + memberVO.fransHxId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return memberVO;
    }

    private static ContactsVO cursorToContacts(Cursor cursor) {
        ContactsVO memberVO = new ContactsVO();
        memberVO.name = cursor.getString(cursor
                .getColumnIndex("column_contacts_username"));
        memberVO.fransHxId = cursor.getString(cursor
                .getColumnIndex("column_contacts_hx_id"));
        memberVO.userInfoId = cursor.getString(cursor
                .getColumnIndex("column_contacts_id"));
        memberVO.avatar = cursor.getString(cursor
                .getColumnIndex("column_contacts_avatar"));
        memberVO.fansType = cursor.getInt(cursor
                .getColumnIndex("column_user_type"));
        return memberVO;
    }

    /* chat msg table */

    public static long insertChatMsg(ChatMsgVO msgVO) {
        // Writes into the table whose name DBHelper.getAccountTableName gives for the chat base
        // name. chatMsgToValues overwrites msgVO.jsonString on the way, so the caller's object
        // changes even when the insert then fails. Returns -1 for null, 0 on exception, and
        // otherwise the insert result.
        long row = 0;
        if (msgVO == null) {
            return -1;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        try {
            row = db.insertWithOnConflict(
                    DBHelper.getAccountTableName("table_name_chat_msg"), null,
                    chatMsgToValues(msgVO), SQLiteDatabase.CONFLICT_REPLACE);
            LogUtils.d("DBUtils", "insertChatMsgVO row:" + row + ":content:"
                    + msgVO.content + ":msgType:" + msgVO.msgType + ":msgId:" + msgVO.localMsgId + ":vo.userInfoId:" + msgVO.userInfoId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return row;
    }

    /**
     * Inverse of chatMsgToValues: localMsgId comes from column_msg_from_id, and the flags stored
     * as 1 or 0 become booleans through == 1. The timestamp is read as a string and parsed, so a
     * null or non-numeric value throws, which ends the caller's loop and sends it to its catch.
     */
    private static ChatMsgVO cursorToChatMsg(Cursor cursor) {
        ChatMsgVO msgVO = new ChatMsgVO();
        msgVO.localMsgId = cursor.getString(cursor
                .getColumnIndex("column_msg_from_id"));
        msgVO.userInfoId = cursor.getString(cursor
                .getColumnIndex("column_user_info_id"));
        // isSelfSend was written as a Java boolean, which SQLite stores as 1 or 0, so the == 1
        // test recovers it.
        msgVO.isSelfSend = cursor.getInt(cursor
                .getColumnIndex("column_is_self_send")) == 1;
        msgVO.status = cursor.getInt(cursor
                .getColumnIndex("column_msg_status"));
        msgVO.fansId = cursor.getString(cursor
                .getColumnIndex("column_fans_id"));
        msgVO.fansType = cursor.getInt(cursor
                .getColumnIndex("column_frans_type"));
        msgVO.jsonString = cursor.getString(cursor
                .getColumnIndex("column_msg_json"));
        msgVO.content = cursor.getString(cursor
                .getColumnIndex("column_msg_content"));
        msgVO.isRead = cursor.getInt(cursor
                .getColumnIndex("column_is_read")) == 1;
        msgVO.isFransSend = cursor.getInt(cursor
                .getColumnIndex("column_is_fans_send")) == 1;
        msgVO.timestamp = Long.parseLong(cursor.getString(cursor
                .getColumnIndex("column_timestamp")));
        msgVO.msgType = cursor.getString(cursor
                .getColumnIndex("column_msg_type"));
        msgVO.id = cursor.getLong(cursor.getColumnIndex("column_service_id"));
        // For every type other than "text", extra fields are filled by parsing the stored JSON
        // with ChatMsgVO.parseMsgMessageAttr; a null msgType throws at this comparison.
        if (!msgVO.msgType.equals("text")) {
            ChatMsgVO.parseMsgMessageAttr(msgVO, msgVO.jsonString);
        }
        // Set after the JSON parse, so this column's value is what the object ends with.
        msgVO.setLocalUrl(cursor.getString(cursor.getColumnIndex("column_local_file_path")));
        return msgVO;
    }

    /**
     * Regenerates jsonString from the object before mapping, so the JSON column reflects the
     * object's current fields, and msgVO itself is changed. The timestamp is put as a long and
     * later read back as a string and parsed, which works because SQLite returns an integer value
     * as its decimal text.
     */
    private static ContentValues chatMsgToValues(ChatMsgVO msgVO) {
        msgVO.jsonString = ChatMsgVO.createMsgMessageAttr(msgVO);
        ContentValues values = new ContentValues();
        values.put("column_fans_id", msgVO.fansId);
        values.put("column_frans_type", msgVO.fansType);
        values.put("column_msg_status", msgVO.status);
        values.put("column_is_read", msgVO.isRead ? 1 : 0);
        values.put("column_is_fans_send",
                msgVO.isFransSend ? 1 : 0);
        values.put("column_msg_json", msgVO.jsonString);
        values.put("column_msg_content", msgVO.content);
        values.put("column_msg_from_id", msgVO.localMsgId);
        values.put("column_user_info_id", msgVO.userInfoId);
        values.put("column_is_self_send", msgVO.isSelfSend);
        values.put("column_msg_type", msgVO.msgType);
        values.put("column_timestamp", msgVO.timestamp);
        values.put("column_local_file_path", msgVO.getLocalUrl());
        values.put("column_service_id", msgVO.id);
        return values;
    }

    /**
     * Deletes every row of the chat table whose column_msg_from_id equals msgId and returns how
     * many were removed: 0 if none matched or the delete threw. Disk I/O failures are logged at
     * error level and other failures at debug level.
     */
    public static long deleteChatMsg(String msgId) {
        long row = 0;
        SQLiteDatabase db = null;
        String where = "column_msg_from_id" + "=?";
        String[] where_values = {msgId};
        try {
            db = DatabaseManager.getInstance().acquireDatabase();
            row = db.delete(DBHelper.getAccountTableName("table_name_chat_msg"), where, where_values);
            LogUtils.d("DBUtils", "deleteChatMsgVO row:" + row + ":msgId:" + msgId);
        } catch (SQLiteDiskIOException e) {
            LogUtils.e("DBUtils", "insert:" + e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.d("DBUtils", "insert:" + e);
            e.printStackTrace();
        } finally {
            // Release is only called after acquireDatabase has returned a database.
            if (db != null) {
                DatabaseManager.getInstance().releaseDatabase();
            }
        }
        return row;
    }

    /**
     * Maps each local calendar day that has messages for fransId to the smallest column_service_id
     * of that day. column_timestamp is in milliseconds, so it is divided by 1000 before SQLite's
     * 'unixepoch' conversion, and 'localtime' makes day boundaries follow the device's time zone.
     * As side results, dateScopeVO.dateText gets the first day returned and dateScopeVO.label the
     * last; both stay unchanged when there are no messages.
     */
    public static HashMap<String, Long> queryChatMsgDateIndex(String fransId, String valueStr, DateScopeVO dateScopeVO) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        HashMap<String, Long> filesMap = new HashMap<String, Long>();
        try {
            cursor = db.query(DBHelper.getAccountTableName("table_name_chat_msg"), new String[]{"date(column_timestamp/1000,'unixepoch', 'localtime')", "min(column_service_id)"}
                    , "column_fans_id"
                            + "=?", new String[]{fransId}, "date(column_timestamp/1000,'unixepoch', 'localtime')", null, "column_timestamp asc", null);
            // temp is null only before the first row, which is how the loop tells the first day
            // apart and copies it to dateText.
            String temp = null;
            // Example: messages on three days whose smallest service ids are 7, 12 and 30 give a
            // three-entry map from each day string to 7, 12 and 30, with dateText set to the first
            // day and label to the third.
            if (cursor.moveToNext()) {
                do {
                    if (temp == null) {
                        temp = cursor.getString(0);
                        dateScopeVO.dateText = temp;
                    } else {
                        temp = cursor.getString(0);
                    }
                    filesMap.put(temp, cursor.getLong(1));
                } while (cursor.moveToNext());
                dateScopeVO.label = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return sits in finally, so the map is returned even after an exception and holds
            // whatever rows were read before it.
            return filesMap;
        }
    }

    /**
     * Copies isRead and the local file path from the stored row with the same localMsgId into
     * msgVO, leaving the object untouched when no row matches. The return value is false in every
     * case, so callers learn the outcome only from msgVO's fields.
     */
    public static boolean loadChatMsgLocalState(ChatMsgVO msgVO) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(DBHelper.getAccountTableName("table_name_chat_msg"), new String[]{"column_is_read", "column_local_file_path"}, "column_msg_from_id" + "=? "
                    , new String[]{msgVO.localMsgId}, null, null, null);
            while (cursor.moveToNext()) {
                msgVO.isRead = cursor.getInt(cursor.getColumnIndex("column_is_read")) == 1;
                msgVO.setLocalUrl(cursor.getString(cursor.getColumnIndex("column_local_file_path")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Older page: messages for fransId strictly before msgTimeMax, at most listSize of the newest,
     * returned oldest first.
     */
    public static ArrayList<ChatMsgVO> queryChatMsgsByTimeMax(String fransId, String msgTimeMax, String listSize) {
        return queryChatMsgsInRange(fransId, msgTimeMax, null, listSize);
    }

    /**
     * Newer side: every message at or after msgTimeMin, with no limit, returned oldest first.
     */
    public static ArrayList<ChatMsgVO> queryChatMsgsByTimeMin(String fransId, String msgTimeMin) {
        return queryChatMsgsInRange(fransId, null, msgTimeMin, null);
    }

    /**
     * Picks the query by which bounds are given: an empty min means before max (strict <), an
     * empty max means from min (>=), and both together give an inclusive range in which limitSize
     * is ignored. Returns null rather than an empty list when nothing matches or the query throws.
     */
    public static ArrayList<ChatMsgVO> queryChatMsgsInRange(String fansId, String msgTimeMax, String msgTimeMin, String limitSize) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        ArrayList<ChatMsgVO> chatMsgVOs = null;
        try {
            if (TextUtils.isEmpty(msgTimeMin)) {
                // Sorting descending before the limit keeps the newest rows below the bound; e.g.
                // with limitSize "2" and rows at 100, 200 and 300 below msgTimeMax, SQLite returns
                // 300 then 200.
                cursor = db.query(DBHelper.getAccountTableName("table_name_chat_msg"), null
                        , "column_fans_id=? and column_timestamp< ?"
                        , new String[]{fansId, msgTimeMax}, null, null, "column_timestamp"
                                + " desc", limitSize);
            } else if (TextUtils.isEmpty(msgTimeMax)) {
                cursor = db.query(DBHelper.getAccountTableName("table_name_chat_msg"), null
                        , "column_fans_id=? and column_timestamp>= ?"
                        , new String[]{fansId, msgTimeMin}, null, null, "column_timestamp"
                                + " desc", limitSize);
            } else {
                cursor = db.query(DBHelper.getAccountTableName("table_name_chat_msg"), null
                        , "column_fans_id=? and column_timestamp<= ? and column_timestamp>= ?"
                        , new String[]{fansId, msgTimeMax, msgTimeMin}, null, null, "column_timestamp"
                                + " desc", null);
            }
            // Walking from the last row back to the first reverses the descending order, so the
            // list is ascending; the rows 300 then 200 above become [200, 300].
            if (cursor.moveToLast()) {
                do {
                    if (chatMsgVOs == null) {
                        chatMsgVOs = new ArrayList<ChatMsgVO>();
                    }
                    chatMsgVOs.add(cursorToChatMsg(cursor));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMsgVOs;
    }

    /**
     * Finds text messages whose content contains keyWord and returns one entry per conversation
     * (column_fans_id), with count holding how many matching messages that conversation has. The %
     * wrapping makes LIKE a substring match, and a % or _ inside keyWord also acts as a wildcard.
     * The other columns sit beside count() in a grouped query, so SQLite takes them from one row
     * of each group, not necessarily the newest.
     */
    public static ArrayList<MsgSearcherVO> searchMsgsByKeyword(String keyWord) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        ArrayList<MsgSearcherVO> chatMsgVOs = null;
        try {
            String sq = "Select column_msg_from_id,"
                    + "column_msg_content,"
                    + "column_timestamp, count("
                    + "column_fans_id) ,"
                    + "column_fans_id,"
                    + "column_frans_type," + "column_user_info_id"
                    + " from " + DBHelper.getAccountTableName("table_name_chat_msg")
                    + " where column_msg_content"
                    + " LIKE ? and " + "column_msg_type" + "=? group by "
                    + "column_fans_id" + " ORDER BY "
                    + "column_timestamp" + " desc";

            // SQLite's LIKE ignores case for ASCII letters by default, so "Hello" also matches
            // "hello".
            cursor = db.rawQuery(sq, new String[]{"%" + keyWord + "%", "text"});
            while (cursor.moveToNext()) {
                if (chatMsgVOs == null) {
                    chatMsgVOs = new ArrayList<MsgSearcherVO>();
                }
                MsgSearcherVO msgVO = new MsgSearcherVO();
                msgVO.fransId = cursor.getString(cursor
                        .getColumnIndex("column_fans_id"));
                msgVO.fansType = cursor.getInt(cursor.getColumnIndex("column_frans_type"));
                msgVO.userInfoId = cursor.getString(cursor.getColumnIndex("column_user_info_id"));
                // Index 3 is the count(column_fans_id) column, which has no plain name to look up.
                msgVO.count = cursor.getInt(3);
                msgVO.msgChat = cursor.getString(cursor
                        .getColumnIndex("column_msg_content"));
                // A group whose sampled content contains a smiley is dropped entirely; the list
                // was already created above, so a search where every group is skipped returns an
                // empty list rather than null.
                if (EaseSmileUtils.containsSmiley(MCSApplication.getInstance(), msgVO.msgChat)) {
                    continue;
                }
                msgVO.time = cursor
                        .getString(cursor.getColumnIndex("column_timestamp"));

                chatMsgVOs.add(msgVO);
                LogUtils.d("DBUtils", "queryChatMsgVOsByFuzzy" + " keyWord"
                        + keyWord + "msgVOs:" + chatMsgVOs.size() + ":count:"
                        + msgVO.count + ":msgVO.fromId:" + msgVO.fransId + ":"
                        + msgVO.msgChat);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMsgVOs;
    }

    /**
     * Searches one conversation: text messages for from_id whose content contains keyWord, newest
     * first, one entry per message. count is not set here. Returns null when nothing matches or
     * the query throws, and an empty list when every match contains a smiley.
     */
    public static ArrayList<MsgSearcherVO> searchMsgsByFromIdAndKeyword(
            String from_id, String keyWord) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquireDatabase();
        Cursor cursor = null;
        ArrayList<MsgSearcherVO> chatMsgVOs = null;
        try {
            cursor = db.query(DBHelper.getAccountTableName("table_name_chat_msg"), new String[]{"column_fans_id", "column_user_info_id",
                            "column_timestamp",
                            "column_frans_type", "column_msg_content"},
                    "column_msg_content"
                            + "  LIKE ? and "
                            + "column_fans_id" + "=? and " + "column_msg_type" + "=?"
                    , new String[]{"%" + keyWord + "%", from_id, "text"}, null,
                    null, "column_timestamp"
                            + " desc");
            while (cursor.moveToNext()) {
                if (chatMsgVOs == null) {
                    chatMsgVOs = new ArrayList<MsgSearcherVO>();
                }
                MsgSearcherVO msgVO = new MsgSearcherVO();
                msgVO.msgChat = cursor.getString(cursor.getColumnIndex("column_msg_content"));
                // Messages containing a smiley are skipped before the other fields are read.
                if (EaseSmileUtils.containsSmiley(MCSApplication.getInstance(), msgVO.msgChat)) {
                    continue;
                }
                msgVO.fransId = cursor.getString(cursor
                        .getColumnIndex("column_fans_id"));
                msgVO.fansType = cursor.getInt(cursor.getColumnIndex("column_frans_type"));
                msgVO.time = cursor.getString(cursor.getColumnIndex("column_timestamp"));
                msgVO.userInfoId = cursor.getString(cursor
                        .getColumnIndex("column_user_info_id"));
                chatMsgVOs.add(msgVO);

                LogUtils.d("DBUtils", "queryChatMsgVOsByFuzzy" + " keyWord"
                        + keyWord + "msgVOs:" + chatMsgVOs.size() + ":count:"
                        + msgVO.count + ":msgVO.fromId:" + msgVO.fransId + ":"
                        + msgVO.msgChat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getInstance().releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chatMsgVOs;
    }

}
