/*
 * Creates and upgrades the app's SQLite schema: one shared contacts table and one chat table per
 * account, named by DBHelperBase.getUserTableName. SQLiteOpenHelper calls onCreate on a fresh file
 * and onUpgrade when the stored version is lower. createChatMsgTable2 can also be called later
 * with a null database, in which case it borrows the shared connection from DatabaseManager.
 * Exceptions are printed and not rethrown, so the helper carries on as if the step had succeeded.
 */
package com.wellatra.base.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends DBHelperBase {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createContactsTable(db);
            // The chat table is made here only when a customer id is set; otherwise onCreate skips
            // it and it can be created later by calling createChatMsgTable2.
            if (MCSApplication.getInstance().getUserInfo().cusId != 0)
                createChatMsgTable2(db);
            LogUtils.logInfo("dbHelper", "dbHelper onCreate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            LogUtils.logInfo("DBHelper", "dbHelper onUpgrade------------oldVersion:" + oldVersion + ":newVersion:" + newVersion);
            // Only the 1-to-2 step exists. The column is added to every account's chat table.
            if (oldVersion == 1 && newVersion == 2) {
                List<String> tables = new ArrayList<>();
                // GLOB with the prefix plus * matches every per-account chat table, such as
                // table_name_chat_msg12_34; the names are gathered and the cursor closed before
                // any ALTER TABLE runs.
                Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name GLOB ?", new String[]{ChatMsgVO.TABLE_NAME + "*"});
                while (cursor.moveToNext())
                    tables.add(cursor.getString(0));
                cursor.close();
                for (String table : tables)
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + ChatMsgVO.COLUMN_SERVICE_ID + " INT4");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns without touching any database when there is no current account or its aid is 0, so
     * DatabaseManager's count is not raised in that case. A passed database, as from onCreate, is
     * used directly; going through DatabaseManager there would ask the helper for the database it
     * is still opening.
     */
    public static void createChatMsgTable2(SQLiteDatabase sqLiteDatabase) {
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO == null || MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid == 0)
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
            // Only a connection this method opened itself is released, keeping DatabaseManager's
            // open count balanced.
            if (sqLiteDatabase == null)
                DatabaseManager.getInstance().closeDatabase();
        }

    }


    /**
     * Nothing is caught here, so a failure skips the chat table as well. The contacts table has no
     * column for the wellatra open id.
     */
    private void createContactsTable(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + ContactsVO.TABLE_NAME + "(" +
                "id integer primary key autoincrement, " + ContactsVO.COLUMN_CONTACTS_AVATAR + " text," +
                ContactsVO.COLUMN_CONTACTS_USERNAME + " text," + ContactsVO.COLUMN_CONTACTS_INFO_ID + " text UNIQUE," +
                ContactsVO.COLUMN_CONTACTS_FRANS_HX_ID + " text," + ContactsVO.COLUMN_FANS_TYPE + " INTEGER)";
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }


}
