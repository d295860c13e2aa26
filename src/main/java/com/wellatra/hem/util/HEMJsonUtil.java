/*
 * JSON conversion for HEM through one shared Gson instance, in both directions.
 */
package com.wellatra.hem.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class HEMJsonUtil {
    private static final Gson gson = new Gson();

    public static String obj2Json(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T json2Obj(String json, Class<T> clazz) {
        // Returns null for null input.
        return gson.fromJson(json, clazz);
    }

    public static <T> T json2Obj(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
