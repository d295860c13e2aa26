/*
 * Uses reflection to read numeric public fields from a list of objects into a table of doubles for
 * charts, with one row per field and one column per record. Also reads the ignore-notification
 * flag from chat messages.
 */
package com.wellatra.base.utils;

import com.hyphenate.chat.EMMessage;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 图表工具类
 */

public class ChartUtils {

    /**
     * Extract multiple field arrays from specific data list;
     *
     * @param dataSource 所有有效数据源
     * @param fields     提取的字段
     * @return 字段数组的集合，此二维数组的第1维对应第一个参数 fields中的字段顺序
     * ，第2维度对应dataSource中的数据顺序；无数据时返回null
     */
    public static double[][] extractFieldArrays(List dataSource, String... fields) {

        if (dataSource == null || dataSource.size() == 0)
            return null;

        // Rows follow the order of fields and columns the order of the list; for example, fields
        // ("a","b") over 3 records give a 2x3 table. A missing or inaccessible field leaves its
        // cell at the array default of 0.0.
        final double[][] result = new double[fields.length][dataSource.size()];

        // 遍历所有要取值的字段
        for (int fieldIndex = 0; fieldIndex < fields.length; fieldIndex++) {
            for (int recordIndex = 0; recordIndex < dataSource.size(); recordIndex++) {
                final Object record = dataSource.get(recordIndex);
                final Class recordClass = record.getClass();
                try {
                    // getField finds only public fields, including inherited ones.
                    final Field field = recordClass.getField(fields[fieldIndex]);
                    // long fields are converted through their string form; any other field is read
                    // by casting its value to Double.
                    if (field.getType()==long.class){
                        result[fieldIndex][recordIndex] = Double.parseDouble(String.valueOf(field.get(record)));
                    }else {
                        result[fieldIndex][recordIndex] = (Double)field.get(record);
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result[fieldIndex][recordIndex] = 0;
                }
            }
        }

        return result;
    }
    /**
     * check if msg is a ignore msg
     *
     * @param message
     * @return boolean
     */
    public static boolean isIgnoreNotification(EMMessage message){
        // Returns false when the message lacks the attribute.
        return message.getBooleanAttribute("em_ignore_notification", false);
    }
}
