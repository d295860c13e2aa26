/*
 * Reads the chat message table for one fan, groups the rows by local calendar day, and returns
 * each day mapped to the smallest service id seen that day. It also writes the first and last day
 * it read into the caller's DateScopeVO.
 */
package com.wellatra.chat.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellatra.base.common.db.DBHelper;
import com.wellatra.base.common.db.DatabaseManager;
import com.wellatra.base.vo.DateScopeVO;

import java.util.HashMap;

public class ChatDBUtils {
    public static HashMap<String, Long> queryServiceIdsByDate(String customerId, String msgTimeMax, DateScopeVO dateScopeVO) {
        SQLiteDatabase dbDatabase = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        HashMap<String, Long> maps = new HashMap<String, Long>();
        try {
            // The grouping key divides the millisecond timestamp by 1000 and turns the seconds
            // into a local date string. min() picks the lowest service id within each day, and the
            // results are ordered ascending by timestamp.
            cursor = dbDatabase.query(DBHelper.getUserTableName("table_name_chat_msg"),
                    new String[]{"date(column_timestamp/1000,'unixepoch', 'localtime')", "min(column_service_id)"},
                    "column_fans_id=?",
                    new String[]{customerId}, "date(column_timestamp/1000,'unixepoch', 'localtime')", null, "column_timestamp asc", null);
            //保存次服务段的起始时间
            String date = null;
            if (cursor.moveToNext()) {
                do {
                    // Only the first row sets startDate, and the last row read sets endDate after
                    // the loop. So if three days come back, startDate is the first day and endDate
                    // is the third.
                    if (date == null) {
                        date = cursor.getString(0);
                        dateScopeVO.startDate = date;
                    } else {
                        date = cursor.getString(0);
                    }
                    maps.put(date, cursor.getLong(1));
                } while (cursor.moveToNext());
                dateScopeVO.endDate = date;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // 其他错误忽略,返回已读取的结果
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
                // closeDatabase runs even when the query throws, which pairs it with openDatabase
                // above. With no rows, dateScopeVO is left untouched and an empty map is returned.
                DatabaseManager.getInstance().closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maps;
    }
}
