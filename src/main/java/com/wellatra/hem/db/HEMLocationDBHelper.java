/*
 * Wraps one SQLite database held in a static field, shared by every instance. initDB checks
 * whether DB_NAME exists, opens or creates it through openDatabase, and then has HEMDBService
 * either create the model tables or check them. The instance methods all read that same static
 * handle, so until openDatabase has succeeded they return false, an empty list, an empty string or
 * -1. Table, insert, update, delete and query methods build SQL text from map keys and
 * caller-supplied clauses, and they turn cursor rows into maps of column name to value. Most
 * failures are caught, logged and reported only through the return value.
 */
package com.wellatra.hem.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.wellatra.hem.core.HEMLog;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.hem.util.HEMCommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名 HEMLocationDBHelper
 * @描述 数据库工具类
 */

public class HEMLocationDBHelper {

    private static final String TAG = HEMLocationDBHelper.class.getSimpleName();

    private static Context appContext = null;

    /**
     * Public static handle that every instance method reads; it stays null until openDatabase
     * succeeds, and a failed later open leaves the previous value in place.
     */
    public static SQLiteDatabase lct_Database = null;

    /**
     * initDB uses this one name both for the existence check and for the open, so the two always
     * refer to the same file.
     */
    public static final String DB_NAME = "wellatra_hem_db";

    /**
     * Lazily created by getDBHelper or openDatabase; it carries no state of its own, because all
     * data access goes through the static lct_Database.
     */
    private static HEMLocationDBHelper lct_DBHelper = null;

    /**
     * Returns the shared instance without opening anything, so its methods yield empty or false
     * results until openDatabase has run.
     */
    public static HEMLocationDBHelper getDBHelper() {
        if (lct_DBHelper == null) {
            lct_DBHelper = new HEMLocationDBHelper();
        }
        return lct_DBHelper;
    }

    /**
     * Matches dbName against Context.databaseList ignoring case, so "WELLATRA_HEM_DB" counts as
     * present when "wellatra_hem_db" exists; an empty or null list gives false.
     */
    public static boolean exist(Context con, String dbName) {
        String[] dataBaseList = con.databaseList();
        if (dataBaseList != null && dataBaseList.length > 0) {
            for (int i = 0; i < dataBaseList.length; i++) {
                if (dbName.equalsIgnoreCase(dataBaseList[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts sqlite_master rows of type table with the given name; a closed handle, a null name or
     * any query error all read as false.
     */
    public boolean tabIsExist(String tabName) {
        boolean isTabExist = false;
        if (lct_Database == null) {
            return false;
        } else {
            if (tabName == null) {
                return isTabExist;
            } else {
                try {
                    String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
                    // The name is trimmed and bound as a parameter, so " events " looks up the
                    // table "events".
                    Cursor cursor = lct_Database.rawQuery(sql, new String[]{tabName.trim()});
                    if (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        if (count > 0) {
                            isTabExist = true;
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                }
                return isTabExist;
            }
        }
    }

    /**
     * Stores the context and opens or creates a private database file; an exception is only
     * logged, so callers must not assume lct_Database is set afterwards.
     */
    public static void openDatabase(Context con, String dbName) {
        try {
            appContext = con;
            lct_Database = con.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // The helper instance is ensured even when the open failed, so later getDBHelper calls
        // never return null.
        if (lct_DBHelper == null) {
            lct_DBHelper = new HEMLocationDBHelper();
        }
    }

    public static void deleteDB(Context con, String dbName) {

        // Removes the file through the Context only; lct_Database keeps whatever handle it held.
        con.deleteDatabase(dbName);
    }

    /**
     * 关闭数据库连接
     */
    public void closeDB() {
        // The isOpen guard keeps a second call from closing twice; the field is not reset to null,
        // so later calls still see a non-null but closed handle.
        if (lct_Database != null && lct_Database.isOpen()) {
            Log.i(TAG, "关闭数据库");
            lct_Database.close();
        }
    }

    /**
     * Builds "create table name(col type, ...)" from the map: each key is a column name and its
     * value's string form is the type, and the key equal to keyName ignoring case gets "primary
     * key". For example, {id:"INTEGER", name:"TEXT"} with keyName "ID" gives "create table t(id
     * INTEGER primary key, name TEXT)", with columns in map iteration order. An existing table
     * makes execSQL throw, so the result is false.
     */
    public boolean creadTable_Del(String tblName, String keyName, Map<String, Object> fileds) {

        if (lct_Database == null) {
            return false;
        }

        boolean isSuccess = false;
        final Map<String, Object> filedsmap = fileds;
        StringBuffer sql = new StringBuffer();

        StringBuffer cretable = new StringBuffer();
        for (Map.Entry<String, Object> entry : filedsmap.entrySet()) {
            cretable.append(entry.getKey());
            cretable.append(" ");
            cretable.append(entry.getValue());
            if (keyName.equalsIgnoreCase(entry.getKey())) {
                cretable.append(" primary key");
            }
            cretable.append(", ");
        }

        String buff = cretable.toString();
        // Drops the ", " after the last column; an empty map makes this substring call throw
        // before any SQL runs.
        buff = buff.substring(0, buff.length() - 2);

        sql.append("create table ");
        sql.append(tblName);
        sql.append("(");
        sql.append(buff);
        sql.append(")");

        Log.i(TAG, sql.toString());

        try {
            lct_Database.execSQL(sql.toString());
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * Always puts recodeId INTEGER primary key autoincrement first, then one column per map entry.
     * For example, {name:"TEXT"} gives "create table t(recodeId INTEGER primary key
     * autoincrement,name TEXT)".
     */
    public boolean creadTableAutoincrementKey(String tblName, Map<String, Object> fileds) {
        if (lct_Database == null) {
            return false;
        }

        boolean isSuccess = false;
        final Map<String, Object> filedsmap = fileds;
        StringBuffer sql = new StringBuffer();
        StringBuffer cretable = new StringBuffer();
        cretable.append("recodeId");
        cretable.append(" INTEGER primary key autoincrement,");
        for (Map.Entry<String, Object> entry : filedsmap.entrySet()) {

            // Empty keys and the literal key "null" are skipped, so they never become columns.
            if ("null".equals(entry.getKey()) || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            cretable.append(entry.getKey());
            cretable.append(" ");
            cretable.append(entry.getValue());
            cretable.append(", ");
        }

        String buff = cretable.toString();
        buff = buff.substring(0, buff.length() - 2);

        sql.append("create table ");
        sql.append(tblName);
        sql.append("(");
        sql.append(buff);
        sql.append(")");

        Log.i(TAG, sql.toString());

        try {
            lct_Database.execSQL(sql.toString());
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * 插入数据
     */
    public boolean insert(String tblName, Map<String, Object> fileds) {
        // Copies each entry into ContentValues. Integer, String, Double, Float, Long and Boolean
        // keep their types, and anything else is stored as String.valueOf, so a null value becomes
        // the text "null".
        if (lct_Database == null) {
            return false;
        }

        boolean isSuccess = false;
        try {
            ContentValues cv = new ContentValues();
            for (Map.Entry<String, Object> entry : fileds.entrySet()) {
                Object param = entry.getValue();
                // Keys that HEMCommonUtil.isChangeField accepts are left out of the row.
                if (HEMCommonUtil.isChangeField(entry.getKey())) {
                    continue;
                }
                if (param instanceof Integer) {
                    int value = (Integer) param;
                    cv.put(entry.getKey(), value);
                } else if (param instanceof String) {
                    String strValue = (String) param;
                    cv.put(entry.getKey(), strValue);
                } else if (param instanceof Double) {
                    double doubleValue = (Double) param;
                    cv.put(entry.getKey(), doubleValue);
                } else if (param instanceof Float) {
                    float floatValue = (Float) param;
                    cv.put(entry.getKey(), floatValue);
                } else if (param instanceof Long) {
                    long longValue = (Long) param;
                    cv.put(entry.getKey(), longValue);
                } else if (param instanceof Boolean) {
                    boolean boolValue = (Boolean) param;
                    cv.put(entry.getKey(), boolValue);
                } else {
                    cv.put(entry.getKey(), String.valueOf(param));
                }
            }

            // The result reflects only that no exception was thrown; the row id, which
            // SQLiteDatabase.insert returns as -1 when a row is not inserted, is only logged.
            long row = lct_Database.insert(tblName, null, cv);
            HEMLog.i(TAG, "insert data to [" + tblName + "]" + ":row:" + row);
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * Builds "delete  from name " followed by where verbatim, so where must include its own
     * keyword. For example, "where id = 3" gives "delete  from t where id = 3"; nothing runs when
     * the database is not open.
     */
    public boolean delete(String tblName, String where) {

        boolean isSuccess = false;

        if (lct_Database != null) {
            StringBuffer sql = new StringBuffer();

            sql.append("delete ");

            sql.append(" from ");
            sql.append(tblName);

            sql.append(" ");
            sql.append(where);

            try {
                Log.i(TAG, sql.toString());
                lct_Database.execSQL(sql.toString());
                isSuccess = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                if (tblName != null) {
                    Log.i(tblName, ex.getMessage());
                }
            }
        }
        return isSuccess;

    }

    /**
     * Builds "update name set a = ?, b = ?" with one placeholder per map entry and the values
     * bound in the same iteration order.
     */
    public boolean update(String tblName, Map<String, Object> fileds, String where) {

        if (lct_Database == null) {
            return false;
        }

        boolean isSuccess = false;

        // updateTime is added to the caller's own map when absent, so the map must be mutable and
        // the caller sees the extra key afterwards.
        if (!fileds.containsKey("updateTime")) {
            fileds.put("updateTime", "" + System.currentTimeMillis());
        }

        final Map<String, Object> mapfields = fileds;

        StringBuffer sql = new StringBuffer();
        sql.append("update ");
        sql.append(tblName);
        sql.append(" set ");

        StringBuffer fieldSf = new StringBuffer();
        List<Object> bindArgs = new ArrayList<Object>();
        for (Map.Entry<String, Object> entry : mapfields.entrySet()) {
            fieldSf.append(entry.getKey());
            fieldSf.append(" = ?, ");
            // Every value is bound as its string form, so 5 is bound as "5" and null as "null".
            bindArgs.add(String.valueOf(entry.getValue()));
        }
        String buff = fieldSf.toString();
        buff = buff.substring(0, buff.length() - 2);
        sql.append(buff);

        // where is appended with no separator, so it must start with a space, as in " where id =
        // 1"; otherwise it merges with the last "?".
        if (where != null) {
            sql.append(where);
        }

        Log.i(TAG, sql.toString());

        try {
            lct_Database.execSQL(sql.toString(), bindArgs.toArray());
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * Builds the same statement as update but adds no updateTime, so only the caller's keys are
     * set.
     */
    public boolean update_other(String tblName, Map<String, Object> fileds, String where) {

        if (lct_Database == null) {
            return false;
        }

        boolean isSuccess = false;

        final Map<String, Object> mapfields = fileds;

        StringBuffer sql = new StringBuffer();
        sql.append("update ");
        sql.append(tblName);
        sql.append(" set ");

        StringBuffer fieldSf = new StringBuffer();
        List<Object> bindArgs = new ArrayList<Object>();
        for (Map.Entry<String, Object> entry : mapfields.entrySet()) {
            fieldSf.append(entry.getKey());
            fieldSf.append(" = ?, ");
            bindArgs.add(String.valueOf(entry.getValue()));
        }
        String buff = fieldSf.toString();
        buff = buff.substring(0, buff.length() - 2);
        sql.append(buff);

        if (where != null) {
            sql.append(where);
        }

        Log.i(TAG, sql.toString());

        try {
            lct_Database.execSQL(sql.toString(), bindArgs.toArray());
            isSuccess = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return isSuccess;
    }

    /**
     * 查询记录
     */
    public ArrayList<Map<String, Object>> query(String tblName, ArrayList<String> columns,
                                                String where, String groupBy, String orderBy) {
        // Builds "select cols from name" from the column list, or "select * " when it is null or
        // empty. where and orderBy are each appended after a space and must carry their own
        // keywords, as in "where a > 1" and "order by a desc".
        if (lct_Database == null) {
            return new ArrayList<Map<String, Object>>();
        }

        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        StringBuffer sql = new StringBuffer();
        sql.append("select ");

        StringBuffer column = new StringBuffer();
        if (columns != null && columns.size() > 0) {
            for (int i = 0; i < columns.size(); i++) {
                column.append(columns.get(i));
                if (i < columns.size() - 1) {
                    column.append(", ");
                }
            }
            sql.append(column.toString());
        } else {
            sql.append(" * ");
        }

        sql.append(" from ");
        sql.append(tblName);
        if (where != null) {
            sql.append(" ");
            sql.append(where);
        }
        if (orderBy != null) {
            sql.append(" ");
            sql.append(orderBy);
        }

        Log.i(TAG, sql.toString());

        try {
            Cursor cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            Map<String, Object> buff;
            while (cursor.moveToNext()) {
                buff = new HashMap<String, Object>();
                for (int j = 0; j < columnC; j++) {
                    String keyName = cursor.getColumnName(j);
                    // Values keep the SQLite storage class: text as String, real as Double and
                    // integer as Long; NULL and any other type go through getString.
                    switch (cursor.getType(j)) {
                        case Cursor.FIELD_TYPE_STRING:
                            buff.put(keyName, cursor.getString(j));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            buff.put(keyName, cursor.getDouble(j));
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            buff.put(keyName, cursor.getLong(j));
                            break;
                        default:
                            buff.put(keyName, cursor.getString(j));
                            break;
                    }
                }
                result.add(buff);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Builds "select c1 from name [where] union all select c2 from name", so where filters only
     * the first half and the second half reads the whole table. The two column lists must have the
     * same length for SQLite to accept the union.
     */
    public ArrayList<Map<String, Object>> queryUnionAll(String tblName, List<String> columns1,
                                                        List<String> columns2, String where) {
        if (lct_Database == null) {
            return new ArrayList<Map<String, Object>>();
        }

        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        StringBuffer sql = new StringBuffer();
        sql.append("select ");

        StringBuffer column = new StringBuffer();
        if (columns1 != null && columns1.size() > 0) {
            for (int i = 0; i < columns1.size(); i++) {
                column.append(columns1.get(i));
                if (i < columns1.size() - 1) {
                    column.append(", ");
                }
            }
            sql.append(column.toString());
        } else {
            sql.append(" * ");
        }

        sql.append(" from ");
        sql.append(tblName);
        if (where != null) {
            sql.append(" ");
            sql.append(where);
        }

        sql.append(" union all");

        sql.append(" select ");
        StringBuffer column_two = new StringBuffer();
        if (columns2 != null && columns2.size() > 0) {
            for (int i = 0; i < columns2.size(); i++) {
                column_two.append(columns2.get(i));
                if (i < columns2.size() - 1) {
                    column_two.append(", ");
                }
            }
            sql.append(column_two.toString());
        } else {
            sql.append(" * ");
        }

        sql.append(" from ");
        sql.append(tblName);

        Log.i(TAG, sql.toString());

        try {
            Cursor cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            Map<String, Object> buff;
            while (cursor.moveToNext()) {
                buff = new HashMap<String, Object>();
                for (int j = 0; j < columnC; j++) {
                    String keyName = cursor.getColumnName(j);
                    // Every value here is read with getString, so numbers come back as strings and
                    // NULL comes back as null.
                    String keyValue = cursor.getString(j);
                    buff.put(keyName, keyValue);
                }
                result.add(buff);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Runs the given SQL as is, with no logging and no bound arguments, and reads every column as
     * a string. After an error the rows read so far are still returned.
     */
    public ArrayList<Map<String, Object>> query(String sql) {
        if (lct_Database == null) {
            return new ArrayList<Map<String, Object>>();
        }

        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

        try {
            Cursor cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            Map<String, Object> buff;
            while (cursor.moveToNext()) {
                buff = new HashMap<String, Object>();
                for (int j = 0; j < columnC; j++) {
                    String keyName = cursor.getColumnName(j);
                    String keyValue = cursor.getString(j);
                    buff.put(keyName, keyValue);
                }
                result.add(buff);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the count as a string: "" when the database is not open, "0" when the query fails,
     * otherwise for example "12". where is appended after a space and needs its own keyword.
     */
    public String countTable(String tblName, String where) {
        if (lct_Database == null) {
            return "";
        }

        String id = "0";

        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) as number from ");
        sql.append(tblName);
        if (where != null) {
            sql.append(" ");
            sql.append(where);
        }
        try {
            Log.i(TAG, sql.toString());
            Cursor cursor = lct_Database.rawQuery(sql.toString(), null);
            int columnC = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                for (int j = 0; j < columnC; j++) {
                    id = cursor.getString(j);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return id;
    }

    //删除表中所有数据
    public long deleteTable(String tblName) {
        // A null where clause makes SQLiteDatabase.delete remove every row and return how many it
        // removed; -1 means the database was not open or the delete threw.
        int result = -1;
        if (lct_Database != null) {
            try {
                result = lct_Database.delete(tblName, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (tblName != null) {
                    Log.i(tblName, ex.getMessage());
                }
            }
        }
        return result;
    }

    //删除表
    public boolean dropTable(String tblName) {
        // Unlike most methods here, an exception from execSQL is not caught and reaches the
        // caller.
        if (lct_Database == null) {
            return false;
        }

        String sql_operation = " DROP TABLE IF EXISTS " + tblName;
        lct_Database.execSQL(sql_operation);
        return true;
    }

    public void deleteTab(String sql) {
        if (lct_Database != null) {
            // Executes any statement verbatim and lets exceptions propagate; a closed-over null
            // handle simply does nothing.
            lct_Database.execSQL(sql);
        }
    }

    /**
     * Passes "column desc limit 1" as the orderBy argument, so the query is "... ORDER BY column
     * desc limit 1" and reads that column of the top row as a string. It returns "" when the table
     * is empty or the query fails.
     */
    public String getMaxValue(String tblName, String columns) {
        if (lct_Database == null) {
            return "";
        }

        Cursor cursor = null;
        String maxValue = "";
        try {
            cursor = lct_Database.query(tblName, null, null, null, null, null,
                    columns + " desc limit 1");
            if (cursor.moveToNext()) {
                maxValue = cursor.getString(cursor.getColumnIndex(columns));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxValue;
    }

    /**
     * Reports a change only when the table exists and some non-null field name in slot [i][0] is
     * not a substring of the stored CREATE statement. The test is a plain case-sensitive contains,
     * so a field "code" counts as present inside "recodeId"; a missing table always gives false.
     */
    public static boolean checkTblChg(String tabName, Object[][] fileds) {
        boolean isChanged = false;
        boolean tblExist = HEMLocationDBHelper.getDBHelper().tabIsExist(tabName);
        if (tblExist) {
            String creatSql = HEMLocationDBHelper.getDBHelper().getCreatTabSql(tabName);
            for (int i = 0; i < fileds.length; i++) {
                Object filedName = fileds[i][0];
                if (filedName == null) {
                    continue;
                }
                if (!creatSql.contains(String.valueOf(filedName))) {
                    isChanged = true;
                    break;
                }
            }
        } else {
            isChanged = false;
        }
        return isChanged;
    }

    /**
     * Reads the stored CREATE text from sqlite_master; it returns "" for a closed handle, a null
     * name, a missing table or a query error.
     */
    public String getCreatTabSql(String tabName) {
        if (lct_Database == null) {
            return "";
        }
        String creatSql = "";
        if (tabName == null) {
            return creatSql;
        }
        try {
            String sql = "select sql from sqlite_master where type ='table' and name = ?";
            Cursor cursor = lct_Database.rawQuery(sql, new String[]{tabName.trim()});
            while (cursor.moveToNext()) {
                creatSql = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return creatSql;
    }

    /**
     * 初始化本地数据库
     */
    public static void initDB(Context con) {
        // A null context does nothing. A new database is opened and then gets its tables created,
        // while an existing one is opened and then has its tables checked.
        if (con != null) {
            Log.i(TAG, "检查本地数据库是否创建");
            //检查数据库是否被创建，如果没有创建数据库，则创建，否则打开数据库，并检查各种字段和表结构，以确定数据库是否是需要的
            if (!exist(con, DB_NAME)) {//检查数据库是否存在，否则创建数据库
                Log.i(TAG, "初始化本地数据库");
                openDatabase(con, DB_NAME);
                creatTable();
            } else {
                Log.i(TAG, "本地数据库已建立，打开数据库");
                openDatabase(con, DB_NAME);
                //检查数据库中的各种表
                checkTable();
            }
        }
    }

    /**
     * 初始化创建数据表
     */
    public static void creatTable() {
        // initDB calls this right after openDatabase for a database that did not exist; it covers
        // two model classes.
        HEMDBService.create(HEMPostExceptionModel.class).creatTable();
        HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class).creatTable();
    }

    //本地数据库表格检测
    public static void checkTable() {
        // initDB calls this after opening an existing database; it checks three model classes, one
        // more than creatTable creates.
        HEMDBService.create(HEMPostExceptionModel.class).checkTable();
        HEMDBService.create(HEMTestModel.class).checkTable();
        HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class).checkTable();
    }

    /**
     * 获取指定表的总数
     */
    public long getTableCount(String tblName) {
        // Returns -1 when the database is not open or the query fails; otherwise the single
        // count(*) value from the first row.
        if (lct_Database == null) {
            return -1;
        }

        long count = -1;

        String sql = ("select count(*) from " + tblName);

        Log.i(TAG, sql.toString());

        try {
            Cursor cursor = lct_Database.rawQuery(sql, null);
            cursor.moveToFirst();
            count = cursor.getLong(0);
            cursor.close();

            HEMLog.i(TAG, "getTableCount:" + count);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (tblName != null) {
                Log.i(tblName, ex.getMessage());
            }
        }
        return count;
    }

    /**
     * Resolves name under the external storage root plus "/jiankong", creating the folder and an
     * empty file when they are missing. It returns null when external storage is not mounted or
     * the file cannot be created.
     */
    public static File getDatabasePath(String name) {
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        if (!sdExist) {
            Log.e("SD卡管理：", "SD卡不存在，请加载SD卡");
            return null;
        } else {
            //获取外部存储根目录路径
            String dbDir = Environment.getExternalStorageDirectory().toString();
            dbDir += "/jiankong";//在于手机存储根目录下创建jiankong文件夹
            String dbPath = dbDir + "/" + name;
            File dirFile = new File(dbDir);
            //判断文件夹是否存在，不存在则创建
            if (!dirFile.exists()) {
                // The mkdirs result is not checked; if the folder is still missing, createNewFile
                // throws IOException, which is caught and leads to a null return.
                dirFile.mkdirs();
            }
            boolean isFileCreateSuccess = false;
            File dbFile = new File(dbPath);
            if (!dbFile.exists()) {
                try {
                    isFileCreateSuccess = dbFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // An existing file counts as success and is returned with its contents untouched.
                isFileCreateSuccess = true;
            }
            if (isFileCreateSuccess != true) {
                return null;
            } else {
                return dbFile;
            }

        }
    }
}
