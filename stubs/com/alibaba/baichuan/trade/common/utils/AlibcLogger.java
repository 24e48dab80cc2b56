// Stand-in for the Alibc Baichuan trade and login service (not rebuilt): records requests, answers through the callbacks.
package com.alibaba.baichuan.trade.common.utils;

import android.util.Log;

/** Stand-in (Alibc SDK not rebuilt): its logger, writing to the Android log. */
public class AlibcLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
