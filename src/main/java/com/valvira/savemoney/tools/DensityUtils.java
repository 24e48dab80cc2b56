/*
 * Forwards every call to ScreenUtils, so both classes give the same numbers for the same Context,
 * and a change made there applies here too.
 */
package com.valvira.savemoney.tools;

import android.content.Context;

/**
 * dp conversion and screen sizes (same values as ScreenUtils).
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dp2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
