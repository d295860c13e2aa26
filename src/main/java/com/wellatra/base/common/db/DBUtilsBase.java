/*
 * Writes contacts to the shared contacts table: toContentValues maps a ContactsVOBase to columns
 * and insertContacts stores the row through DatabaseManager's reference-counted connection.
 */
package com.wellatra.base.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.base.utils.LogUtils;

public class DBUtilsBase {


    public static long insertContacts(ContactsVOBase vo) {
        // -1 is returned for a null vo and when the insert fails, since the exception is only
        // printed.
        long row = -1;
        if (vo == null)
            return row;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = null;
        try {
            ContentValues values = toContentValues(vo);
            // CONFLICT_REPLACE with the UNIQUE userInfoId column: a second contact with the same
            // id deletes the old row and inserts this one under a new row id.
            row = db.insertWithOnConflict(ContactsVO.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);

            LogUtils.logInfo("StaggeredGridLayoutManager", "insertContactsVO row:" + row + ":name:" + vo.name);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (c != null)
                    c.close();
                // Each call that opened the database releases it here.
                DatabaseManager.getInstance().closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return row;
    }

    /**
     * wellatraOpenId is not mapped, matching the columns created in DBHelper.
     */
    protected static ContentValues toContentValues(ContactsVOBase vo) {
        ContentValues cvs = new ContentValues();
        cvs.put(ContactsVO.COLUMN_CONTACTS_AVATAR, vo.avatar);
        cvs.put(ContactsVO.COLUMN_CONTACTS_FRANS_HX_ID, vo.fransHxId);
        cvs.put(ContactsVO.COLUMN_CONTACTS_INFO_ID, vo.userInfoId);
        cvs.put(ContactsVO.COLUMN_CONTACTS_USERNAME, vo.name);
        cvs.put(ContactsVO.COLUMN_FANS_TYPE, vo.fansType);
        return cvs;
    }

}
