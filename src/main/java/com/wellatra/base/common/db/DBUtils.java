/*
 * Updates a common message row keyed by message type and the current account's aid, on the shared
 * connection from DatabaseManager.
 */
package com.wellatra.base.common.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.LogUtils;

public class DBUtils extends DBUtilsBase {

    public static void updateCommonMsg(String messageType, ContentValues contentValues) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            LogUtils.logInfo("DBUtils", "updateCommonMsgVO messageType:" + messageType + ":aid:" + MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            // Only rows that already match messageType and the current aid are changed; with no
            // match nothing is written. The aid is bound as a string.
            db.updateWithOnConflict("table_name_common_msg", contentValues, "column_commonmsg_messagetype = ? and column_commonmsg_aid = ? ", new String[]{messageType, MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid + ""}
                    , SQLiteDatabase.CONFLICT_REPLACE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Wrapped in its own try so a failed close cannot escape the method.
                DatabaseManager.getInstance().closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
