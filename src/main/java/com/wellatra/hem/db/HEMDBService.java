/*
 * Persists model objects in a per-class database table by reflecting over the class's declared
 * fields. The constructor derives the table name and a column/type list. checkTable creates the
 * table, or drops and recreates it when HEMLocationDBHelper.checkTblChg reports a difference.
 * Inserts read each field through its getter and, inside one transaction, trim a row once the
 * per-class cap is passed. getList builds instances back through setters. Fields for which
 * HEMCommonUtil.isChangeField is true are left out of columns, inserts and reads. The static
 * TBL_TABLE_FILEDS is overwritten by every construction, so it holds the fields of the last class
 * built.
 */
package com.wellatra.hem.db;

import com.wellatra.hem.core.HEMLog;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;
import com.wellatra.hem.util.HEMCommonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Class Description:提供service接口给外部调用
 */
public class HEMDBService<T> {


    // 数据库表字段及类型
    public static String[][] TBL_TABLE_FILEDS;
    /**
     * Rows of {columnName, sqlType} in declared-field order, with skipped fields already removed
     * by initTableFields.
     */
    private String[][] tableFields;
    public static final String TAG = HEMDBService.class.getSimpleName();
    private String tableName;
    public static final String DB_NAME = "wellatra_hem_db";


    // 各表的最大数据条数，超过这个阀值会移除最老的数据
    private long maxCount;

    /**
     * Picks the row cap per model class: 5 for exception models, 100 for network data models and 3
     * for HEMTestModel. Any other class gets 0, which insertObjectToDB treats as no limit.
     */
    public static HEMDBService create(Class clazz) {
        int i = 0;
        if (HEMPostExceptionModel.class == clazz) {
            i = 5;
        }else if(HEMPostNetModel.HEMNetDataModel.class == clazz){
            i = 100;
        }else if(HEMTestModel.class == clazz){
            i = 3;
        }

        return new HEMDBService(clazz, i);
    }

    private HEMDBService(Class clazz, int count){
        this.maxCount = count;
        // Uses the simple name, so the nested HEMNetDataModel maps to "table_HEMNetDataModel" with
        // no outer-class prefix.
        tableName = "table_"+clazz.getSimpleName();
        initTableFields(clazz);
    }


    public void creatTable(){

        // The HashMap does not keep declared-field order, so the order passed to the helper can
        // differ from tableFields.
        Map<String, Object> fileds = new HashMap<>();
        for (int i = 0; i < tableFields.length; i++) {
            fileds.put(String.valueOf(tableFields[i][0]), tableFields[i][1]);
        }
        HEMLocationDBHelper.getDBHelper().creadTableAutoincrementKey(tableName, fileds);
    }
    /**
     * Recreating on a field change drops the table first, so every stored row for this class is
     * lost.
     */
    public void checkTable() {
        boolean tblExist = HEMLocationDBHelper.getDBHelper().tabIsExist(tableName);
        if (!tblExist) {
            creatTable();
        } else {
            //数据库表字段增减修改自适应
            if (HEMLocationDBHelper.checkTblChg(tableName, tableFields)) {
                HEMLocationDBHelper.getDBHelper().dropTable(tableName);
                creatTable();
            }
        }
    }

    /**
     * Values come from public getters rather than from the fields. A null getter result is stored
     * as "", and a missing getter is stored as null (see invokeGetterMethod).
     */
    public void insertObjectToDBRealy(T model) {
        if (model != null) {
            Map<String, Object> fileds = new HashMap<>();
            Class clazz = model.getClass();
            Field[] f = clazz.getDeclaredFields();
            // 获取属性
            for (int j = 0; j < f.length; j++) {
                Field field = f[j];
                field.setAccessible(true); // 设置些属性是可以访问的
                // 得到此属性的值
                String objName = field.getName();
                if (!HEMCommonUtil.isChangeField(objName)) {
                    Object objValue = invokeGetterMethod(model, objName);
                    fileds.put(objName, objValue);
                }
            }

            HEMLocationDBHelper.getDBHelper().insert(tableName, fileds);
        }
    }

    /**
     * Insert, count and trim run in one transaction so the new row and the deletion commit
     * together. If lct_Database is null, nothing is written and no error is raised.
     */
    public void insertObjectToDB(T model) {
        // 启用事务
        if (HEMLocationDBHelper.getDBHelper().lct_Database != null){
            try {
                HEMLocationDBHelper.getDBHelper().lct_Database.beginTransaction();

                insertObjectToDBRealy(model);

                // The count includes the row just inserted.
                long count = getTableCount();
                if (maxCount != 0 && count > maxCount) {
                    // Deletes one row per insert, the first row the subquery yields, which has no
                    // ORDER BY. For example, with a cap of 5, the sixth insert makes the count 6 >
                    // 5 and one row goes, leaving 5. A table already far above the cap shrinks by
                    // only one row per insert.
                    String sql = "DELETE FROM " + tableName + " WHERE recodeId in (SELECT recodeId FROM " + tableName + " LIMIT 1)";
                    HEMLocationDBHelper.getDBHelper().lct_Database.execSQL(sql);
                }
                // 设置事务表示成功，不设置会自动回滚不提交
                HEMLocationDBHelper.getDBHelper().lct_Database.setTransactionSuccessful();
            } catch (Exception e) {
                // setTransactionSuccessful was skipped, so endTransaction rolls back the insert.
                e.printStackTrace();
            } finally {
                try {
                    HEMLocationDBHelper.getDBHelper().lct_Database.endTransaction();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    public long getTableCount() {
        return HEMLocationDBHelper.getDBHelper().getTableCount(tableName);
    }


    public long deleteTableAllData() {
        return HEMLocationDBHelper.getDBHelper().deleteTable(tableName);
    }

    /**
     * The where string goes to the helper as given, with no order. Columns and instances come from
     * the clazz argument, not from T.
     */
    public ArrayList<T> getList(Class clazz, String where) {
        ArrayList<T> resultList = new ArrayList<>();
        new ArrayList<>();
        String orderBy = "";

        ArrayList<String> columns = new ArrayList<>();
        try {
            Field[] fields = clazz.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                f.setAccessible(true); // 设置些属性是可以访问的
                String fieldName = f.getName();
                if (!HEMCommonUtil.isChangeField(fieldName)) {
                    columns.add(fieldName);
                }
            }
            ArrayList<Map<String, Object>> result = HEMLocationDBHelper.getDBHelper().query(tableName, columns, where, null, orderBy);
            for (int i = 0; i < result.size(); i++) {
                Map<String, Object> resultInfo = result.get(i);
                Class c = clazz;
                // Needs an accessible no-arg constructor. Any exception in this loop ends the
                // query, and the items built so far are returned.
                T tempItem = (T) c.newInstance();
                Field[] f = c.getDeclaredFields();
                // 获取属性
                for (int j = 0; j < f.length; j++) {
                    Field field = f[j];
                    field.setAccessible(true); // 设置些属性是可以访问的
                    String fieldName = field.getName();
                    Object object = resultInfo.get(fieldName);
                    // Chooses the setter parameter type from the field's type string. For int
                    // fields the stored Number is narrowed with intValue first. A null value there
                    // throws and ends the whole query through the outer catch.
                    String fieldType = field.getGenericType().toString();
                    Class[] paramTypes=null;
                    if (fieldType.equals("class java.lang.String")) { // 如果type是类类型，则前面包含"class "，后面跟类名
                        paramTypes = new Class[1];
                        paramTypes[0] = String.class;
                    } else if (fieldType.equals("class java.lang.Integer")) {
                        paramTypes = new Class[1];
                        paramTypes[0] = Integer.class;
                    } else if (fieldType.equals("class java.lang.Long")) {
                        paramTypes = new Class[1];
                        paramTypes[0] = Long.class;
                    } else if (fieldType.equals("long")) {
                        paramTypes = new Class[1];
                        paramTypes[0] = long.class;
                    } else if (fieldType.equals("int")) {
                        paramTypes = new Class[1];
                        paramTypes[0] = int.class;

                        Number numberObject =(Number) object;
                        int  objectInt = numberObject.intValue();
                        invokeSetterMethod(tempItem, fieldName, objectInt, paramTypes);
                        continue;
                    } else if (fieldType.equals("class java.lang.Double")) { // 如果type是类类型，则前面包含"class "，后面跟类名
                        paramTypes = new Class[1];
                        paramTypes[0] = Double.class;
                    } else if (fieldType.equals("class java.lang.Boolean")) {
                        paramTypes = new Class[1];
                        paramTypes[0] = Boolean.class;
                    } else {
                        paramTypes = new Class[1];
                        paramTypes[0] = String.class;
                    }
                    // The raw query value is passed unchanged. If its runtime type doesn't fit the
                    // setter, invokeSetterMethod catches the exception and the field keeps its
                    // default.
                    invokeSetterMethod(tempItem, fieldName, object, paramTypes);
                }
                resultList.add(tempItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return resultList;
        }
        HEMLog.i(TAG, "getList:size:"+ resultList.size()+":class:name:"+clazz.getName());
        return resultList;
    }

    /**
     * Maps each field type to an SQL type. For example, an int field "count" becomes {"count",
     * "integer(15)"}, and a Date field falls to "text".
     */
    public void initTableFields(Class clazz){

        String[][] arr;
        Field[] f = clazz.getDeclaredFields();
        arr = new String[f.length][2];
        // 获取属性
        for (int i = 0; i < f.length; i++) {
            Field field = f[i];
            String fieldName = field.getName();
            // Such fields are skipped; their rows are removed below.
            if (HEMCommonUtil.isChangeField(fieldName)) {
                continue;
            }
            arr[i][0] = fieldName;
            String fieldType = field.getGenericType().toString();//获取类型
            if (fieldType.equals("class java.lang.String")) { // 如果type是类类型，则前面包含"class "，后面跟类名
                arr[i][1] = "text";

            } else if (fieldType.equals("class java.lang.Integer") || fieldType.equals("int")) {
                arr[i][1] = "integer(15)";

            } else if (fieldType.equals("class java.lang.Long") || fieldType.equals("long")) {
                arr[i][1] = "integer(22)";

            } else if (fieldType.equals("class java.lang.Double")) { // 如果type是类类型，则前面包含"class "，后面跟类名
                arr[i][1] = "numeric(20,2)";

            } else if (fieldType.equals("class java.lang.Boolean")) {
                arr[i][1] = "tinyint(2)";
            } else {
                arr[i][1] = "text";
            }
        }
        // Skipped fields left their row name null. Here the remaining rows slide forward: with 4
        // fields where index 1 is skipped, rows 0, 2 and 3 move to 0, 1 and 2, n is 3, and copyOf
        // keeps those three.
        int n = 0;
        for (String[] row : arr) {
            if (row[0] != null) arr[n++] = row;
        }
        tableFields = Arrays.copyOf(arr, n);
        TBL_TABLE_FILEDS = tableFields;
    }


    /***
     * 调用get方法
     */
    public static Object invokeGetterMethod(Object owner, String methodName) {
        // Null params means getMethod looks up a no-argument public method, inherited ones
        // included.
        Class[] params = null;
        Class clazz = owner.getClass();
        Object r;
        Class superClass = clazz.getSuperclass();
        try {
            if (HEMCommonUtil.isChangeField(methodName)) {
                // Skipped names return "" without any lookup.
                return "";
            }
            Method method = clazz.getMethod(toGetter(methodName), params);
            r = method.invoke(owner);

            if (r != null) {
                HEMLog.i("invokeGetterMethod", "value:" + r.toString());
                return r;
            } else {
                // Null getter results become "", so stored rows hold an empty string instead of a
                // null. Any reflection failure falls through to return null.
                return "";

            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 调用set方法
     */
    public static void invokeSetterMethod(Object owner, String methodName, Object value, Class[] params) {

        Class clazz = owner.getClass();
        Class superClass = clazz.getSuperclass();
        try {
            if (!HEMCommonUtil.isChangeField(methodName)) {
                // getMethod needs the exact parameter types. For example, an Integer field whose
                // setter takes int is not found, and the field stays unset.
                Method method = clazz.getMethod(toSetter(methodName), params);
                method.invoke(owner, value);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Examples: "name" gives "getName". "xCoord" gives "getxCoord", because a name longer than 2
     * whose second character is unchanged by upper-casing keeps its case. "a1b" gives "geta1b",
     * since "1" equals its upper case. "a_b" gives "getA_b". "ab" gives "getAb", because the rule
     * needs length > 2. Null or empty input returns null.
     */
    public static String toGetter(String fieldName) {
        String getterName = null;
        if (fieldName == null || fieldName.length() == 0) return getterName;
        if (fieldName.length() > 2) {
            String secondStr = fieldName.substring(1, 2);
            if (secondStr.equals(secondStr.toUpperCase()) && !"_".equals(secondStr)) { // 变量第二字母大写，不做处理
                getterName = new StringBuffer("get").append(fieldName).toString();
                return getterName;
            }
        }
        getterName = new StringBuffer("get").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1)).toString();
        return getterName;
    }

    /**
     * Same naming rules as toGetter with a "set" prefix, so each setter name matches its getter
     * name after the prefix.
     */
    public static String toSetter(String fieldName) {
        String setterName = null;
        if (fieldName == null || fieldName.length() == 0) return setterName;
        if (fieldName.length() > 2) {
            String secondStr = fieldName.substring(1, 2);
            if (secondStr.equals(secondStr.toUpperCase()) && !"_".equals(secondStr)) { // 变量第二字母大写，不做处理
                setterName = new StringBuffer("set").append(fieldName).toString();
                return setterName;
            }
        }
        setterName = new StringBuffer("set").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1)).toString();
        return setterName;
    }
}
