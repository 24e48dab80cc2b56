/*
 * Static helper that detaches a view from its parent so it can be added elsewhere; a null view or
 * one whose parent is not a ViewGroup is left alone.
 */
package com.valvira.savemoney.video.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class Utils {

    private Utils() {
    }

    /**
     * 将View从父控件中移除
     */
    public static void removeViewFormParent(View v) {
        if (v == null) return;
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
