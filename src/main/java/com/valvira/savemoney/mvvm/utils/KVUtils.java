/*
 * Every call fetches the private preferences file named by NAME from the application context.
 * Android caches that instance, so repeated lookups are cheap and see the same data.
 */
package com.valvira.savemoney.mvvm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvira.savemoney.base.MyApplication;

/**
 * Key-value store of the app, kept in SharedPreferences.
 */
public class KVUtils {
    private static final String NAME = "kv_store";

    private static SharedPreferences getSp() {
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a getString that
        // follows already sees the value.
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
