/*
 * Error logging through Log.e. The one-argument form uses the tag Logger, and a null message is
 * printed as null.
 */
package com.valvira.savemoney.mvvm.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
