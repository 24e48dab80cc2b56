/*
 * Builds the inputs of a request signature: a nonce, a parameter map taken from a query string or
 * a JSON object, and a canonical JSON string of that map. signature then passes that string with
 * the timestamp to Stren.code.
 */
package com.valvira.savemoney.mvvm.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvira.savemoney.tools.MD5Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import stren.Stren;

/**
 * Request signing for NetWorkApi: the parameters go into one JSON string that Stren signs with the
 * timestamp, as HttpRequest does.
 */
public class SignatureUtils {
    private static final Gson gson = new Gson();

    /**
     * A fresh value on each call, from MD5Utils.makeRandomStr with argument 32.
     */
    public static String getRandomNonce() {
        return MD5Utils.makeRandomStr(32);
    }

    /**
     * "a=1&b=2" to {a=1, b=2}; a pair without "=" maps to "".
     */
    public static Map<String, Object> stringToMap(String query) {
        Map<String, Object> map = new HashMap<>();
        // Example: "a=1&&b&c=x=y" gives {a=1, b="", c=x=y}. Empty pieces are skipped, the first
        // '=' splits each pair, and a repeated key keeps its last value.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            if (i < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /**
     * Top-level fields of a JSON object. Values stay JSON elements, so numbers keep their written
     * form when signed.
     */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        JsonObject object = gson.fromJson(json, JsonObject.class);
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /**
     * The parameters as one JSON string, keys in sorted order so the same parameters always give
     * the same string.
     */
    public static String getSignatureParams(Map<String, Object> params) {
        // Example: {b=2, a=1} with string values, as stringToMap makes them, gives
        // {"a":"1","b":"2"}. String keys are sorted in natural order.
        return gson.toJson(new TreeMap<>(params));
    }

    public static String signature(String params, String timestamp) {
        return Stren.code(params, timestamp);
    }
}
