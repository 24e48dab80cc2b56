/*
 * One shared Gson instance works in both directions; Gson is thread-safe, and toBean throws
 * JsonSyntaxException on malformed JSON.
 */
package com.valvira.savemoney.mvvm.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects (Gson).
 */
public class FastJsonUtils {
    private static final Gson gson = new Gson();

    public static String convertObjectToJSON(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
