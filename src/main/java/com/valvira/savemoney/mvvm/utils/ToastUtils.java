/*
 * Shows short toasts from any thread through one Handler bound to the main looper, created when
 * the class loads.
 */
package com.valvira.savemoney.mvvm.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvira.savemoney.base.MyApplication;

public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Callers may be on a network thread (NetWorkApi's error handler), so the toast is shown on
     * the main thread. An empty message shows nothing.
     */
    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast holds no reference to a screen that
                // may already be closed.
                Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
