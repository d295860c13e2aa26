/*
 * Base SQLiteOpenHelper that derives per-account table names and can create the chat table for the
 * current account. getUserTableName reads the account from MCSApplication's getUserInfoBase, so
 * the current account must be set before a table is named.
 */
package com.wellatra.base.common.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellatra.base.MCSApplication;

public abstract class DBHelperBase extends SQLiteOpenHelper {
    public DBHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    /**
     * Appends aid, an underscore and cusId, with no separator before aid: "table_name_chat_msg",
     * aid 12 and cusId 34 give "table_name_chat_msg12_34". Needs a non-null currentAccoutVO.
     */
    public static String getUserTableName(String normalName) {
        return normalName + MCSApplication.getInstance().getUserInfoBase().currentAccoutVO.aid + "_" + MCSApplication.getInstance().getUserInfoBase().cusId;
    }

    /**
     * Builds the same table and columns as DBHelper.createChatMsgTable2, but checks the account
     * through getUserInfoBase; IF NOT EXISTS lets repeat calls pass without error.
     */
    public static void createChatMsgTable(SQLiteDatabase sqLiteDatabase) {
        if (MCSApplication.getInstance().getUserInfoBase().currentAccoutVO == null || MCSApplication.getInstance().getUserInfoBase().currentAccoutVO.aid == 0)
            return;
        SQLiteDatabase db = sqLiteDatabase;
        if (db == null)
            db = DatabaseManager.getInstance().openDatabase();

        String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + DBHelperBase.getUserTableName(ChatMsgVO.TABLE_NAME) + "(" +
                "id integer primary key autoincrement, " + ChatMsgVO.COLUMN_IS_SELF_SEND + " INTEGER," + ChatMsgVO.COLUMN_MSG_ID + " text UNIQUE," + ChatMsgVO.COLUMN_USER_INFO_ID + " text," +
                ChatMsgVO.COLUMN_FANS_ID + " text," + ChatMsgVO.COLUMN_FANS_TYPE + " INTEGER," + ChatMsgVO.COLUMN_MSG_STATUS + " INTEGER," + ChatMsgVO.COLUMN_MSG_JSON + " text," +
                ChatMsgVO.COLUMN_MSG_CONTENT + " text," + ChatMsgVO.COLUMN_TIMESTAMP + " text," + ChatMsgVO.COLUMN_LOCAL_FILE_PATH + " text," +
                ChatMsgVO.COLUMN_MSG_TYPE + " text," + ChatMsgVO.COLUMN_IS_FANS_SEND + " INTEGER," + ChatMsgVO.COLUMN_SERVICE_ID + " INT4," + ChatMsgVO.COLUMN_IS_READ + " INTEGER)";
        try {
            db.execSQL(CREATE_TABLE_SQL);
        } catch (SQLException e2) {
            e2.printStackTrace();
        } finally {
            if (sqLiteDatabase == null)
                DatabaseManager.getInstance().closeDatabase();
        }

    }


}
